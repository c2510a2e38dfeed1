/*
 * Exposes the tab strip and view pager of the health travel layout and keeps the
 * HealthAdvisorViewModel set on it. getViewModel returns the stored model or null; setting it is
 * left to the subclass.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of activity_health_travel: the vaccination and advisory tabs and their pages.
 */
public abstract class ActivityHealthTravelBinding extends ViewsBinding {
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager viewPager;

    @Nullable
    protected HealthAdvisorViewModel mViewModel;

    public abstract void setViewModel(@Nullable HealthAdvisorViewModel viewModel);

    @Nullable
    public HealthAdvisorViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Takes the views in the order the subclass found them; localFieldCount is the number of
     * observed fields the base tracks.
     */
    protected ActivityHealthTravelBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, TabLayout tabLayout, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
}
