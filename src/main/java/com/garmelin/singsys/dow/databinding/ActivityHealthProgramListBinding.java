/*
 * Base type for the health program list layout's binding, with no view fields or variables of its
 * own; construction passes straight to ViewDataBinding.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_health_program_list; the screen reaches its views by id.
 */
public abstract class ActivityHealthProgramListBinding extends ViewDataBinding {

    protected ActivityHealthProgramListBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
