// Stand-in for the unserved androidx data-binding runtime (databinding-runtime), written from the app's calls.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * Maps layout ids to generated ViewDataBinding classes. getLayoutId and convertBrIdToString have
 * defaults (0 and null) here for mappers that know no tags or property ids.
 */
public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
            int layoutId);

    /** Layout id for a root tag such as "layout/activity_main_0"; 0 when unknown. */
    public int getLayoutId(String tag) {
        return 0;
    }

    /** Name of a BR id; null when unknown. */
    public String convertBrIdToString(int id) {
        return null;
    }

    /** Other mappers this one relies on; none by default. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
