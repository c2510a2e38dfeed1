/*
 * Finds the tab layout and the pager by id, in slots 1 and 2 of a 3-slot array, and keeps the view
 * model. There is no bind and no registration, so setViewModel only stores the model and reports
 * BR.viewModel.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.garmelin.singsys.dow.ui.doctor.DoctorSearchViewModel;
import com.google.android.material.tabs.TabLayout;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Holds the search screen's view model; the tabs fill themselves, so no view is written here. */
public class ActivitySearchDoctorBindingImpl extends ActivitySearchDoctorBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tabHost, 1);
        sViewsWithIds.put(R.id.viewPager, 2);
    }

    public ActivitySearchDoctorBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivitySearchDoctorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing is observed. The casts follow the indexes in
        // sViewsWithIds.
        super(bindingComponent, root, 0, (TabLayout) bindings[1], (ViewPager) bindings[2]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.viewModel is accepted, and any other id returns false.
        if (variableId == BR.viewModel) {
            setViewModel((DoctorSearchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DoctorSearchViewModel viewModel) {
        // No invalidateAll follows, because no view here is written from the model.
        mViewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
    }
}
