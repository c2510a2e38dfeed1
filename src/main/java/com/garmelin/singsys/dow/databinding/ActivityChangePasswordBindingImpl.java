/*
 * Binds the change-password layout to an UpdateProfileViewModel, keeping only the model and
 * announcing its change.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.update_profile.UpdateProfileViewModel;
import com.rcPatient.BR;

/** Holds the view model of activity_change_password; no view is written from it. */
public class ActivityChangePasswordBindingImpl extends ChangePasswordBinding {

    public ActivityChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The mapped array is not kept; the call walks the layout with one slot and no view ids.
        mapBindings(bindingComponent, root, 1, null, null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((UpdateProfileViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable UpdateProfileViewModel viewModel) {
        mViewModel = viewModel;
        // Unlike the setters that also invalidate, this one only stores the model and notifies
        // observers of BR.viewModel.
        notifyPropertyChanged(BR.viewModel);
    }
}
