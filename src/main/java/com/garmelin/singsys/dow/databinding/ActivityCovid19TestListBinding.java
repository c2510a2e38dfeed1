/*
 * Declares the test list screen's back button, tab strip and pager, and holds the back-click
 * listener that the subclass wires. The three views are set once in the constructor. The listener
 * is set through the abstract setListener and read back with getListener.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.garmelin.singsys.dow.module.covid19.list.Covid19TestListActivity;
import com.google.android.material.tabs.TabLayout;

/** Binding of activity_covid19_test_list: a back button (to the listener), the tabs and their pages. */
public abstract class ActivityCovid19TestListBinding extends ViewsBinding {
    @NonNull
    public final ImageButton btnBack;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Null until setListener is called; the subclass reads it when binding the back button.
     */
    @Nullable
    protected Covid19TestListActivity.OnBackClickListener mListener;

    /**
     * localFieldCount is handed unchanged to the base class.
     */
    protected ActivityCovid19TestListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageButton btnBack, TabLayout tabLayout, ViewPager2 viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.btnBack = btnBack;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    public abstract void setListener(@Nullable Covid19TestListActivity.OnBackClickListener listener);

    @Nullable
    public Covid19TestListActivity.OnBackClickListener getListener() {
        return mListener;
    }
}
