// Stand-in for the unserved androidx data-binding runtime (databinding-runtime), written from the app's calls.
package androidx.databinding;

/**
 * The mapper DataBindingUtil uses. It adds the app's mapper,
 * com.garmelin.singsys.dow.DataBinderMapperImpl, by name when that class is on the class path,
 * together with the mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.garmelin.singsys.dow.DataBinderMapperImpl";

    DataBinderMapperImpl() {
        addMapper(APP_MAPPER);
    }
}
