/*
 * Declares the views of the environment settings layout: two buttons, the current-environment
 * label and the custom-name entry. It also keeps the SecretSettingViewModel. A subclass finds the
 * views, passes them to the constructor and implements setViewModel, while getViewModel returns
 * the stored field.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.secret_setting.SecretSettingViewModel;

/**
 * Binding of activity_secret_setting: the environment in use, the list button and the custom
 * environment's name with its button.
 */
public abstract class ActivitySecretSettingBinding extends ViewsBinding {
    @NonNull
    public final AppCompatButton btnCustomEnvironment;
    @NonNull
    public final AppCompatButton btnSelectEnvironment;
    @NonNull
    public final TextView tvCurrentEnvironment;
    /**
     * This is an EditText despite the tv prefix, so its text is user input, not a label.
     */
    @NonNull
    public final EditText tvCustomizedEnvName;

    /**
     * Stored by the subclass's setViewModel and read when the current environment is shown.
     */
    @Nullable
    protected SecretSettingViewModel mViewModel;

    /**
     * The views are passed in the same order as the fields are declared.
     */
    protected ActivitySecretSettingBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, AppCompatButton btnCustomEnvironment, AppCompatButton btnSelectEnvironment,
            TextView tvCurrentEnvironment, EditText tvCustomizedEnvName) {
        super(bindingComponent, root, localFieldCount);
        this.btnCustomEnvironment = btnCustomEnvironment;
        this.btnSelectEnvironment = btnSelectEnvironment;
        this.tvCurrentEnvironment = tvCurrentEnvironment;
        this.tvCustomizedEnvName = tvCustomizedEnvName;
    }

    public abstract void setViewModel(@Nullable SecretSettingViewModel viewModel);

    @Nullable
    public SecretSettingViewModel getViewModel() {
        return mViewModel;
    }
}
