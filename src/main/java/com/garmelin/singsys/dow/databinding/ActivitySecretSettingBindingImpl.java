/*
 * Shows the view model's currentEnvironment ObservableField in tvCurrentEnvironment. setViewModel
 * stores the model. bind() reads the field, registers it as local field 0 and writes its value.
 * onFieldChange marks everything dirty when that field reports a whole-object change, so a new
 * environment string reaches the label.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;

import com.garmelin.singsys.dow.module.secret_setting.SecretSettingViewModel;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Shows the view model's current environment, and shows it again whenever it changes. */
public class ActivitySecretSettingBindingImpl extends ActivitySecretSettingBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_custom_environment, 1);
        sViewsWithIds.put(R.id.btn_select_environment, 2);
        sViewsWithIds.put(R.id.tv_current_environment, 3);
        sViewsWithIds.put(R.id.tv_customized_env_name, 4);
    }

    public ActivitySecretSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ActivitySecretSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1, for the environment field that bind registers.
        super(bindingComponent, root, 1,
                (AppCompatButton) bindings[1],
                (AppCompatButton) bindings[2],
                (TextView) bindings[3],
                (EditText) bindings[4]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((SecretSettingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SecretSettingViewModel viewModel) {
        mViewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a BR._all notification on field 0 marks anything dirty. Because && short-circuits,
        // markDirty runs only when both checks pass.
        return localFieldId == 0 && fieldId == BR._all && markDirty(ALL);
    }

    @Override
    protected void bind() {
        SecretSettingViewModel viewModel = mViewModel;
        ObservableField<String> environment = viewModel == null ? null : viewModel.getCurrentEnvironment();
        // Registering on every bind keeps local field 0 pointing at the field of the current view
        // model, even after the model is replaced.
        updateRegistration(0, environment);
        // A missing model or field clears the label.
        tvCurrentEnvironment.setText(environment == null ? null : environment.get());
    }
}
