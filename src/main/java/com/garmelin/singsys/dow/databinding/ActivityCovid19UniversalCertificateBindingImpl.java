/*
 * Finds the close button once and, on each bind, points its clicks at the current listener.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.covid19.detail.universal_certificate.Covid19UniversalCertificateActivity;
import com.rcPatient.R;

/** Sends the close button's clicks to the listener. */
public class ActivityCovid19UniversalCertificateBindingImpl extends ActivityCovid19UniversalCertificateBinding {
    private final View btnClose;

    public ActivityCovid19UniversalCertificateBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Looked up once in the constructor, before the first invalidateAll.
        btnClose = root.findViewById(R.id.btnClose);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind() {
        final Covid19UniversalCertificateActivity.OnCloseListener listener = mListener;
        // The lambda drops the clicked view because onClose takes no argument; a null listener
        // clears the handler.
        btnClose.setOnClickListener(listener == null ? null : v -> listener.onClose());
    }
}
