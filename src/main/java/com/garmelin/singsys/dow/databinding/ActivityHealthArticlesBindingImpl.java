/*
 * Finds the two views of the health articles layout by id once, at construction, and passes them
 * up. It then stores a HealthAdvisorViewModel that arrives either by setViewModel or through
 * setVariable under its binding id.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel;
import com.google.android.material.tabs.TabLayout;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Binding of activity_health_articles: holds the screen's view model. */
public class ActivityHealthArticlesBindingImpl extends ActivityHealthArticlesBinding {

    /**
     * Maps each view id to its slot index. Slot 0 is kept for the root, which is why mapBindings
     * is asked for 3 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabLayout, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
    }

    public ActivityHealthArticlesBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityHealthArticlesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0, so nothing is observed for changes.
        super(bindingComponent, root, 0,
                (TabLayout) bindings[1],
                (ViewPager) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id returns false, which tells the caller this layout has no variable with that
        // id.
        if (variableId == BR.viewModel) {
            setViewModel((HealthAdvisorViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable HealthAdvisorViewModel viewModel) {
        mViewModel = viewModel;
        // Announces the change under the viewModel id, then invalidates so a full rebind follows.
        notifyPropertyChanged(BR.viewModel);
        invalidateAll();
    }
}
