/*
 * Declares the certificate purchase screen's list and keeps its click handler and view model for
 * the subclass to bind. The setters store and invalidate; the getters return the last value set,
 * or null.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.garmelin.singsys.dow.module.covid19.order.certificate.Covid19CertificatePurchaseActivity;
import com.garmelin.singsys.dow.module.covid19.order.certificate.Covid19CertificateViewModel;

/** Binding of activity_covid19_certificate_purchase: the certificates' list, its buttons to the handler. */
public abstract class ActivityCovid19CertificatePurchaseBinding extends ViewsBinding {
    /**
     * Set once from the subclass constructor; the binding classes never read or fill it.
     */
    @NonNull
    public final RecyclerView list;
    @Nullable
    protected Covid19CertificatePurchaseActivity.PurchaseActions mHandler;
    /**
     * Observed by the subclass for the picked certificates once a lifecycle owner is set.
     */
    @Nullable
    protected Covid19CertificateViewModel mViewModel;

    protected ActivityCovid19CertificatePurchaseBinding(DataBindingComponent bindingComponent, View root, RecyclerView list) {
        super(bindingComponent, root);
        this.list = list;
    }

    /**
     * Only read in the subclass's bind(), so a new handler takes effect on the next bind.
     */
    public void setHandler(@Nullable Covid19CertificatePurchaseActivity.PurchaseActions handler) {
        mHandler = handler;
        invalidateAll();
    }

    public void setViewModel(@Nullable Covid19CertificateViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Nullable
    public Covid19CertificatePurchaseActivity.PurchaseActions getHandler() {
        return mHandler;
    }

    @Nullable
    public Covid19CertificateViewModel getViewModel() {
        return mViewModel;
    }
}
