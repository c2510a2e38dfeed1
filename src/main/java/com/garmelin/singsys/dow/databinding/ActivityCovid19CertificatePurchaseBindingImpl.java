/*
 * Looks up the close and purchase buttons and, on each bind, wires them to the current handler.
 * The first bind that has both a view model and a lifecycle owner subscribes to the picked
 * certificates.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.garmelin.singsys.dow.module.covid19.order.certificate.Covid19CertificatePurchaseActivity;
import com.garmelin.singsys.dow.module.covid19.order.certificate.Covid19CertificateViewModel;
import com.rcPatient.R;

/** Hands the buttons to the handler; the purchase button works only while a certificate is picked. */
public class ActivityCovid19CertificatePurchaseBindingImpl extends ActivityCovid19CertificatePurchaseBinding {
    private final View btnClose;
    private final View btnPurchase;
    /**
     * Guards against subscribing twice to the same view model across binds.
     */
    @Nullable
    private Covid19CertificateViewModel observed;

    public ActivityCovid19CertificatePurchaseBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, root.findViewById(R.id.list));
        btnClose = root.findViewById(R.id.btnClose);
        btnPurchase = root.findViewById(R.id.btnPurchase);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind() {
        final Covid19CertificatePurchaseActivity.PurchaseActions handler = mHandler;
        // With no handler, both buttons lose their click listeners.
        btnClose.setOnClickListener(handler == null ? null : v -> handler.onClose());
        btnPurchase.setOnClickListener(handler == null ? null : handler::onPurchaseClick);
        final Covid19CertificateViewModel viewModel = mViewModel;
        LifecycleOwner owner = getLifecycleOwner();
        // Without an owner nothing is observed, and a later bind tries again.
        if (viewModel != null && owner != null && observed != viewModel) {
            observed = viewModel;
            // An empty list of picked certificates disables purchasing: picking one enables the
            // button, and removing it disables the button again.
            viewModel.getMutableCertifications().observe(owner, picked -> btnPurchase.setEnabled(!picked.isEmpty()));
        }
    }
}
