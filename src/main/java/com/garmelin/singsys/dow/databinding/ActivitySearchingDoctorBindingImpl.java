/*
 * A concrete binding for the searching-doctor screen that adds nothing to its base and passes zero
 * observed fields.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivitySearchingDoctorBindingImpl extends ActivitySearchingDoctorBinding {

    public ActivitySearchingDoctorBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }
}
