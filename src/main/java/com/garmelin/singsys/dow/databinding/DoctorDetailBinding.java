package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The binding type of the doctor profile screen (activity_doctor_profile). The screen looks its
 * views up itself and sets no variables, so its layout is a plain one that nothing binds.
 */
public abstract class DoctorDetailBinding extends ViewDataBinding {
    protected DoctorDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
