/*
 * Declares the settings screen's binding: the three views it exposes, and the view model and click
 * listener that a subclass stores through the abstract setters.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.home.SettingsActivity;
import com.garmelin.singsys.dow.module.home.SettingsViewModel;

/** Binding of activity_settings: the back button and the language row with the language in use. */
public abstract class ActivitySettingsBinding extends ViewsBinding {
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final LinearLayout layoutLanguage;
    @NonNull
    public final TextView tvLanguage;

    /**
     * Read by the subclass's bind to fill tvLanguage; it stays null until setViewModel is called.
     */
    @Nullable
    protected SettingsViewModel mViewModel;
    /**
     * Receives the back and language-row clicks; while it is null, the subclass leaves those views
     * without click handlers.
     */
    @Nullable
    protected SettingsActivity.SettingsClickListener mListener;

    protected ActivitySettingsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            ImageView btnBack, LinearLayout layoutLanguage, TextView tvLanguage) {
        super(bindingComponent, root, localFieldCount);
        this.btnBack = btnBack;
        this.layoutLanguage = layoutLanguage;
        this.tvLanguage = tvLanguage;
    }

    /**
     * The shown implementation stores the view model and asks for a rebind, so the language text
     * follows it.
     */
    public abstract void setViewModel(@Nullable SettingsViewModel viewModel);

    @Nullable
    public SettingsViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setListener(@Nullable SettingsActivity.SettingsClickListener listener);

    @Nullable
    public SettingsActivity.SettingsClickListener getListener() {
        return mListener;
    }
}
