/*
 * Caches the test detail screen's text views and, on each bind, wires every button to the current
 * click listener. Once per view model it subscribes to three streams: the test, the selected
 * certificate and the list of certificates. showTest and showCertificate turn those values into
 * texts, labels and button visibilities, and the certificate section is hidden while the list is
 * empty. The back, contact and universal certificate buttons are found again on each bind rather
 * than cached.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.garmelin.singsys.dow.data.model.Covid19Certification;
import com.garmelin.singsys.dow.data.model.Covid19Test;
import com.garmelin.singsys.dow.module.covid19.detail.Covid19TestDetailActivity;
import com.garmelin.singsys.dow.module.covid19.detail.Covid19TestDetailViewModel;
import com.rcPatient.R;

/**
 * Hands the buttons to the click listener and follows the view model: the test's patient, test,
 * result, time and clinic, and the certificate of the country selected (whether it is bought).
 */
public class ActivityCovid19TestDetailBindingImpl extends Covid19TestDetailBinding {
    private final View root;
    private final TextView tvPatient;
    private final TextView tvTest;
    private final TextView tvResult;
    private final TextView tvTestTime;
    private final TextView tvClinic;
    private final TextView tvCountry;
    private final TextView tvCertificate;
    private final TextView btnDownloadCertificate;
    private final View btnOpenCertificate;
    /**
     * Holds the view model already subscribed to; bind() compares against it so that rebinding
     * with the same model adds no duplicate observers.
     */
    @Nullable
    private Covid19TestDetailViewModel observed;

    public ActivityCovid19TestDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.root = root;
        tvPatient = root.findViewById(R.id.tvPatient);
        tvTest = root.findViewById(R.id.tvTest);
        tvResult = root.findViewById(R.id.tvResult);
        tvTestTime = root.findViewById(R.id.tvTestTime);
        tvClinic = root.findViewById(R.id.tvClinic);
        tvCountry = root.findViewById(R.id.tvCountry);
        tvCertificate = root.findViewById(R.id.tvCertificate);
        btnDownloadCertificate = root.findViewById(R.id.btnDownloadCertificate);
        btnOpenCertificate = root.findViewById(R.id.btnOpenCertificate);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void bind() {
        final Covid19TestDetailActivity.ClickListener click = mClick;
        // Each handler is a method reference on the listener captured at bind time; with no
        // listener, all six click handlers are cleared.
        root.findViewById(R.id.btnBack).setOnClickListener(click == null ? null : click::onBackClick);
        root.findViewById(R.id.btnContact).setOnClickListener(click == null ? null : click::onContactClick);
        root.findViewById(R.id.btnUniversalCertificate).setOnClickListener(click == null ? null : click::onUniversalCertificateClick);
        tvCountry.setOnClickListener(click == null ? null : click::onCountryClick);
        btnOpenCertificate.setOnClickListener(click == null ? null : click::onOpenCertificateClick);
        btnDownloadCertificate.setOnClickListener(click == null ? null : click::onDownloadCertificateClick);
        final Covid19TestDetailViewModel viewModel = mViewModel;
        LifecycleOwner owner = getLifecycleOwner();
        // Nothing is observed while the view model or the lifecycle owner is missing; a later bind
        // that has both subscribes.
        if (viewModel != null && owner != null && observed != viewModel) {
            observed = viewModel;
            viewModel.getTestDetail().observe(owner, this::showTest);
            viewModel.getSelectedCertification().observe(owner, this::showCertificate);
            // An empty list hides certificateRoot; one or more items show it.
            viewModel.getCertifications().observe(owner, list ->
                    root.findViewById(R.id.certificateRoot).setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE));
        }
    }

    private void showTest(Covid19Test test) {
        tvPatient.setText(test.getPatientName());
        tvTest.setText(test.getOrderItem() == null ? null : test.getOrderItem().getItemName());
        // Shows the result type's enum constant name as it stands, not a localised label.
        tvResult.setText(test.getTestResultType().name());
        tvTestTime.setText(test.getTestTimeServerFormatWithComma());
        tvClinic.setText(test.getFacility() == null ? null : test.getFacility().getName());
    }

    /**
     * A null certificate clears both texts, hides the open button and shows the download button
     * with the buy label.
     */
    private void showCertificate(@Nullable Covid19Certification certificate) {
        tvCountry.setText(certificate == null ? null : certificate.getCountry());
        tvCertificate.setText(certificate == null ? null : certificate.getName() + " " + certificate.getMemoPrice());
        boolean bought = certificate != null && certificate.isCertificationBought();
        // The open and download buttons exclude each other: a bought certificate shows only the
        // open button, and any other case shows only the download button.
        btnOpenCertificate.setVisibility(bought ? View.VISIBLE : View.GONE);
        btnDownloadCertificate.setVisibility(bought ? View.GONE : View.VISIBLE);
        // The label depends on pre-purchase alone: a pre-purchased but unbought certificate reads
        // claim, and any other case reads buy.
        btnDownloadCertificate.setText(certificate != null && certificate.isCertificatePrePurchased()
                ? R.string.lb_claim_certificate : R.string.lb_buy_certificate);
    }
}
