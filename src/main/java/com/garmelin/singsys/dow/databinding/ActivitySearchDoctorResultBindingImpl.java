/*
 * Gives the doctor search result layout a binding that only holds its DoctorSearchViewModel. It
 * keeps no views and observes nothing, so setViewModel stores the model and reports BR.viewModel.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.ui.doctor.DoctorSearchViewModel;
import com.rcPatient.BR;

/** Holds the view model of activity_search_doctor_result; no view is written from it. */
public class ActivitySearchDoctorResultBindingImpl extends ActivityResultsBinding {

    public ActivitySearchDoctorResultBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // localFieldCount is 0, since no field is observed.
        super(bindingComponent, root, 0);
        // mapBindings gets no id map, and its result is not kept, so this binding holds no view
        // references.
        mapBindings(bindingComponent, root, 1, null, null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((DoctorSearchViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DoctorSearchViewModel viewModel) {
        // Nothing is invalidated, since no view depends on the model.
        mViewModel = viewModel;
        notifyPropertyChanged(BR.viewModel);
    }
}
