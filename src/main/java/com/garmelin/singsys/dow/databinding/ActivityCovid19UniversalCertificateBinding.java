/*
 * Holds the close listener for the universal certificate screen; setListener stores it and
 * invalidates, and getListener returns it, or null.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.covid19.detail.universal_certificate.Covid19UniversalCertificateActivity;

/** Binding of activity_covid19_universal_certificate: its close button goes to the listener. */
public abstract class ActivityCovid19UniversalCertificateBinding extends ViewsBinding {
    /**
     * Read by the subclass's bind(); while it is null, the close button has no click handler.
     */
    @Nullable
    protected Covid19UniversalCertificateActivity.OnCloseListener mListener;

    protected ActivityCovid19UniversalCertificateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    /**
     * A new listener reaches the close button at the next bind.
     */
    public void setListener(@Nullable Covid19UniversalCertificateActivity.OnCloseListener listener) {
        mListener = listener;
        invalidateAll();
    }

    @Nullable
    public Covid19UniversalCertificateActivity.OnCloseListener getListener() {
        return mListener;
    }
}
