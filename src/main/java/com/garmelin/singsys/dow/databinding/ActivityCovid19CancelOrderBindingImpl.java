/*
 * Finds the close, reason and submit views itself. On each bind it points their clicks at the
 * current listener and, once per view model, observes the selected reason. The observer keeps the
 * reason text and the submit button's enabled state in step.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.garmelin.singsys.dow.module.covid19.list.cancel.CancelOrderViewModel;
import com.garmelin.singsys.dow.module.covid19.list.cancel.Covid19CancelOrderActivity;
import com.rcPatient.R;

/** Hands the buttons to the listener and shows the reason picked; submitting needs a reason. */
public class ActivityCovid19CancelOrderBindingImpl extends ActivityCovid19CancelOrderBinding {
    private final View btnClose;
    private final TextView tvReason;
    private final View btnSubmit;
    /**
     * Holds the view model already observed; bind() compares against it so that repeated binds add
     * no second observer for the same model.
     */
    @Nullable
    private CancelOrderViewModel observed;

    public ActivityCovid19CancelOrderBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, root.findViewById(R.id.remark));
        btnClose = root.findViewById(R.id.btnClose);
        tvReason = root.findViewById(R.id.tvReason);
        btnSubmit = root.findViewById(R.id.btnSubmit);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind() {
        final Covid19CancelOrderActivity.CancelOrderListener listener = mListener;
        // A null listener clears all three click handlers, so taps do nothing until a listener is
        // set and the views bind again.
        btnClose.setOnClickListener(listener == null ? null : v -> listener.onClose());
        tvReason.setOnClickListener(listener == null ? null : listener::onReasonClick);
        btnSubmit.setOnClickListener(listener == null ? null : listener::onSubmitClick);
        final CancelOrderViewModel viewModel = mViewModel;
        LifecycleOwner owner = getLifecycleOwner();
        // Observation waits until both a view model and a lifecycle owner are present; a bind
        // without an owner leaves observed unset, so a later bind can still subscribe.
        if (viewModel != null && owner != null && observed != viewModel) {
            observed = viewModel;
            viewModel.getSelectedReason().observe(owner, reason -> {
                tvReason.setText(reason);
                btnSubmit.setEnabled(reason != null);
            });
        }
    }
}
