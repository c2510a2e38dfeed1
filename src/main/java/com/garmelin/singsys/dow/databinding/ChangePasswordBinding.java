/*
 * Holds the change-password screen's view model for its binding. Subclasses implement
 * setViewModel, and getViewModel returns what they stored, or null before any call.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.update_profile.UpdateProfileViewModel;

/** Binding of activity_change_password: holds the screen's view model (the screen finds its views itself). */
public abstract class ChangePasswordBinding extends ViewsBinding {
    @Nullable
    protected UpdateProfileViewModel mViewModel;

    protected ChangePasswordBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable UpdateProfileViewModel viewModel);

    @Nullable
    public UpdateProfileViewModel getViewModel() {
        return mViewModel;
    }
}
