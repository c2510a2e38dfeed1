/*
 * Holds the COVID-19 test detail screen's view model and click listener. Each setter stores its
 * value, which may be null, and calls invalidateAll, so the next bind shows the new view model or
 * attaches the new listener.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.covid19.detail.Covid19TestDetailActivity;
import com.garmelin.singsys.dow.module.covid19.detail.Covid19TestDetailViewModel;

/** Binding of activity_covid19_test_detail: shows the view model's test and certificate; clicks go to the click listener. */
public abstract class Covid19TestDetailBinding extends ViewsBinding {
    @Nullable
    protected Covid19TestDetailViewModel mViewModel;
    @Nullable
    protected Covid19TestDetailActivity.ClickListener mClick;

    /**
     * Uses the base constructor that takes no local field count.
     */
    protected Covid19TestDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setViewModel(@Nullable Covid19TestDetailViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    public void setClick(@Nullable Covid19TestDetailActivity.ClickListener click) {
        mClick = click;
        invalidateAll();
    }
}
