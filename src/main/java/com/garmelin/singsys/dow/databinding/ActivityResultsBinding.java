/*
 * Holds the view model of the doctor search result screen for a subclass. setViewModel is left
 * abstract, and getViewModel reads back mViewModel, which stays null until a subclass stores a
 * model.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.ui.doctor.DoctorSearchViewModel;

/** Binding of activity_search_doctor_result: holds the screen's view model (the screen finds its views itself). */
public abstract class ActivityResultsBinding extends ViewsBinding {
    @Nullable
    protected DoctorSearchViewModel mViewModel;

    /**
     * The class declares no view fields, so the constructor only passes on the count of observed
     * fields.
     */
    protected ActivityResultsBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    public abstract void setViewModel(@Nullable DoctorSearchViewModel viewModel);

    @Nullable
    public DoctorSearchViewModel getViewModel() {
        return mViewModel;
    }
}
