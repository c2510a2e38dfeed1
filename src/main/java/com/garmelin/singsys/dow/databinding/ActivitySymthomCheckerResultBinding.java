package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of activity_symthom_checker_result; its screen sets its views itself, so it has no variables. */
public abstract class ActivitySymthomCheckerResultBinding extends ViewsBinding {
    protected ActivitySymthomCheckerResultBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
