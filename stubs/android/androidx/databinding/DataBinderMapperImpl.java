// Stand-in for the unserved androidx data-binding runtime (databinding-runtime), written from the app's calls.
package androidx.databinding;

import android.view.View;
import java.lang.reflect.Constructor;

/**
 * The mapper DataBindingUtil uses. It adds the app's mapper,
 * com.garmelin.singsys.dow.DataBinderMapperImpl, by name when that class is on the class path,
 * together with the mappers it depends on. Until that mapper is built (it needs every one of its
 * bindings), a layout whose root is tagged "layout/name_0" is bound by the binding class that the
 * tool would name for it, com.garmelin.singsys.dow.databinding.NameBindingImpl, when it exists.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    static final String APP_MAPPER = "com.garmelin.singsys.dow.DataBinderMapperImpl";
    static final String BINDING_PACKAGE = "com.garmelin.singsys.dow.databinding.";

    DataBinderMapperImpl() {
        addMapper(APP_MAPPER);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        ViewDataBinding mapped = super.getDataBinder(bindingComponent, view, layoutId);
        if (mapped != null || !(view.getTag() instanceof String)) {
            return mapped;
        }
        String tag = (String) view.getTag();
        if (!tag.startsWith("layout/") || !tag.endsWith("_0")) {
            return null;
        }
        StringBuilder name = new StringBuilder(BINDING_PACKAGE);
        for (String part : tag.substring(7, tag.length() - 2).split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        try {
            Constructor<?> constructor = Class.forName(name.append("BindingImpl").toString())
                    .getConstructor(DataBindingComponent.class, View.class);
            return (ViewDataBinding) constructor.newInstance(bindingComponent, view);
        } catch (ClassNotFoundException e) {
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot bind " + tag, e);
        }
    }
}
