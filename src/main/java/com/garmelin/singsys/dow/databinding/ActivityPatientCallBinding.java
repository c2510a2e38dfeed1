package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_patient_call: the screen reaches its views itself, so the binding has no fields and the
 * layout is inflated unbound.
 */
public abstract class ActivityPatientCallBinding extends ViewDataBinding {
    protected ActivityPatientCallBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
