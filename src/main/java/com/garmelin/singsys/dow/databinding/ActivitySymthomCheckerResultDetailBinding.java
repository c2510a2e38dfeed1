package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_symthom_checker_result_detail; its screen sets its views itself, so it has no variables. */
public abstract class ActivitySymthomCheckerResultDetailBinding extends ViewsBinding {
    protected ActivitySymthomCheckerResultDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
