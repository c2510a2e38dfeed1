/*
 * Wraps activity_symthom_checker_result_detail, which has no variables. With zero observed fields,
 * the constructor only tags the root view.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binds nothing: activity_symthom_checker_result_detail shows no variables. */
public class ActivitySymthomCheckerResultDetailBindingImpl extends ActivitySymthomCheckerResultDetailBinding {

    public ActivitySymthomCheckerResultDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }
}
