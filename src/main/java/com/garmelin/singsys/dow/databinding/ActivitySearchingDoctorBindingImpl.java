package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivitySearchingDoctorBindingImpl extends ActivitySearchingDoctorBinding {

    public ActivitySearchingDoctorBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** Nothing to set: the screen fills its views itself. */
    @Override
    protected void executeBindings() {
    }
}
