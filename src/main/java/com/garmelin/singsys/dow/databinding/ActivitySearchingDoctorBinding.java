package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** The binding of activity_searching_doctor; the screen fills its views itself and it has no variables. */
public abstract class ActivitySearchingDoctorBinding extends ViewsBinding {
    protected ActivitySearchingDoctorBinding(DataBindingComponent bindingComponent, View rootView, int localFieldCount) {
        super(bindingComponent, rootView, localFieldCount);
    }
}
