/*
 * Maps the back button, tabs and pager to binding slots, casts them into the base fields, and on
 * each bind points the back button at the current listener. setVariable routes BR.listener to
 * setListener, which stores, notifies and invalidates.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.viewpager2.widget.ViewPager2;

import com.garmelin.singsys.dow.module.covid19.list.Covid19TestListActivity;
import com.google.android.material.tabs.TabLayout;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Sends the back button's clicks to the listener. */
public class ActivityCovid19TestListBindingImpl extends ActivityCovid19TestListBinding {

    /**
     * Maps each view id to its slot index; the private constructor reads slots 1 to 3 by these
     * numbers and casts them, so the types must match the layout.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.tabLayout, 2);
        sViewsWithIds.put(R.id.viewPager, 3);
    }

    public ActivityCovid19TestListBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // Four slots cover indexes 0 to 3; slot 0 is not read here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityCovid19TestListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageButton) bindings[1], (TabLayout) bindings[2], (ViewPager2) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Other variable ids return false, so the caller knows they were not taken.
        if (variableId == BR.listener) {
            setListener((Covid19TestListActivity.OnBackClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setListener(@Nullable Covid19TestListActivity.OnBackClickListener listener) {
        mListener = listener;
        notifyPropertyChanged(BR.listener);
        invalidateAll();
    }

    @Override
    protected void bind() {
        final Covid19TestListActivity.OnBackClickListener listener = mListener;
        // A null listener clears the click handler instead of keeping an old one.
        btnBack.setOnClickListener(listener == null ? null : listener::onBackClick);
    }
}
