/*
 * Fills the settings screen from its view model and click listener. The constructor finds the
 * three views through the id table, tags the root and asks for a first bind. Each setter stores
 * its value and asks for another bind. bind copies the view model's language name into tvLanguage
 * and points the back button and the language row at the listener's methods.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.home.SettingsActivity;
import com.garmelin.singsys.dow.module.home.SettingsViewModel;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Shows the language in use and hands the back button and the language row to the listener. */
public class ActivitySettingsBindingImpl extends ActivitySettingsBinding {

    /**
     * The three views take slots 1 to 3, so mapBindings is asked for an array of length 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnBack, 1);
        sViewsWithIds.put(R.id.layoutLanguage, 2);
        sViewsWithIds.put(R.id.tvLanguage, 3);
    }

    public ActivitySettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivitySettingsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[2], (TextView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SettingsViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void setListener(@Nullable SettingsActivity.SettingsClickListener listener) {
        mListener = listener;
        invalidateAll();
    }

    /**
     * Returns false for any variable id other than viewModel and listener, so the caller knows the
     * value was not applied.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((SettingsViewModel) variable);
            return true;
        }
        if (variableId == BR.listener) {
            setListener((SettingsActivity.SettingsClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void bind() {
        final SettingsViewModel viewModel = mViewModel;
        final SettingsActivity.SettingsClickListener listener = mListener;
        // With no view model, the label is blanked.
        tvLanguage.setText(viewModel != null ? viewModel.languageName() : "");
        // A null listener removes the click handlers, so taps on these views do nothing until a
        // listener is set.
        btnBack.setOnClickListener(listener == null ? null : listener::onBackClick);
        layoutLanguage.setOnClickListener(listener == null ? null : listener::onLanguageClick);
    }
}
