/*
 * Declares the cancel-order screen's remark field and holds its listener and view model for the
 * subclass to wire up. Each setter stores its value and invalidates; the getters return what was
 * last set, or null before any set.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.covid19.list.cancel.CancelOrderViewModel;
import com.garmelin.singsys.dow.module.covid19.list.cancel.Covid19CancelOrderActivity;

/** Binding of activity_covid19_cancel_order: the reason picked, the remark, the buttons to the listener. */
public abstract class ActivityCovid19CancelOrderBinding extends ViewsBinding {
    /**
     * Passed in by the subclass constructor and never reassigned; the typed remark is read from it
     * directly.
     */
    @NonNull
    public final EditText remark;
    @Nullable
    protected Covid19CancelOrderActivity.CancelOrderListener mListener;
    @Nullable
    protected CancelOrderViewModel mViewModel;

    protected ActivityCovid19CancelOrderBinding(DataBindingComponent bindingComponent, View root, EditText remark) {
        super(bindingComponent, root);
        this.remark = remark;
    }

    /**
     * The subclass reads this field only when binding, so the buttons keep their old handlers
     * until the views bind again.
     */
    public void setListener(@Nullable Covid19CancelOrderActivity.CancelOrderListener listener) {
        mListener = listener;
        invalidateAll();
    }

    public void setViewModel(@Nullable CancelOrderViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Nullable
    public Covid19CancelOrderActivity.CancelOrderListener getListener() {
        return mListener;
    }

    @Nullable
    public CancelOrderViewModel getViewModel() {
        return mViewModel;
    }
}
