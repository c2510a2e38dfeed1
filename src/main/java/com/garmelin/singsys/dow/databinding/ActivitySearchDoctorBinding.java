/*
 * Declares the tab layout and view pager of the doctor search screen and keeps the screen's
 * DoctorSearchViewModel. A subclass finds both views, passes them to the constructor and
 * implements setViewModel, while getViewModel only returns the stored field.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.garmelin.singsys.dow.ui.doctor.DoctorSearchViewModel;
import com.google.android.material.tabs.TabLayout;

/** Binding of activity_search_doctor: the search and favourite tabs and their pager. */
public abstract class ActivitySearchDoctorBinding extends ViewsBinding {
    @NonNull
    public final TabLayout tabHost;
    @NonNull
    public final ViewPager viewPager;

    /**
     * Stored by the subclass's setViewModel and returned by getViewModel.
     */
    @Nullable
    protected DoctorSearchViewModel mViewModel;

    protected ActivitySearchDoctorBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TabLayout tabHost, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.tabHost = tabHost;
        this.viewPager = viewPager;
    }

    public abstract void setViewModel(@Nullable DoctorSearchViewModel viewModel);

    @Nullable
    public DoctorSearchViewModel getViewModel() {
        return mViewModel;
    }
}
