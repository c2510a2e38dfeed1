/*
 * Declares the views of the post-consultation details layout as final fields and keeps the session
 * they show. A subclass finds the views, passes them to the protected constructor and implements
 * setSessionDetail, which stores the session in mSessionDetail. getSessionDetail only reads that
 * field back, so it returns null until a session has been stored.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.data.model.SessionForPostConsultationDetail;

/**
 * Binding of activity_post_consultation_details: the session after a consultation, with its
 * doctor, diagnosis, prescriptions, delivery address, promo code and rating.
 */
public abstract class ActivityPostConsultationDetailsBinding extends ViewsBinding {
    @NonNull
    public final Button btnApplyPromo;
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final EditText edtPromotionCode;
    @NonNull
    public final TextView tvClinicName;
    @NonNull
    public final TextView tvDeliveryAddress;
    @NonNull
    public final TextView tvDiagnosis;
    @NonNull
    public final TextView tvDoctorName;
    @NonNull
    public final TextView tvMedicalCertificateTitle;
    @NonNull
    public final TextView tvPrescription;
    @NonNull
    public final TextView tvRatingStatus;
    @NonNull
    public final TextView tvSessionStatus;

    /**
     * Written by the subclass's setSessionDetail and read both by getSessionDetail and by the
     * subclass when it fills the views.
     */
    @Nullable
    protected SessionForPostConsultationDetail mSessionDetail;

    /**
     * The views arrive already found by the subclass, and localFieldCount is passed on to
     * ViewsBinding unchanged (the implementation passes 1, for the session).
     */
    protected ActivityPostConsultationDetailsBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, Button btnApplyPromo, CheckBox checkBox, EditText edtPromotionCode,
            TextView tvClinicName, TextView tvDeliveryAddress, TextView tvDiagnosis,
            TextView tvDoctorName, TextView tvMedicalCertificateTitle, TextView tvPrescription,
            TextView tvRatingStatus, TextView tvSessionStatus) {
        super(bindingComponent, root, localFieldCount);
        this.btnApplyPromo = btnApplyPromo;
        this.checkBox = checkBox;
        this.edtPromotionCode = edtPromotionCode;
        this.tvClinicName = tvClinicName;
        this.tvDeliveryAddress = tvDeliveryAddress;
        this.tvDiagnosis = tvDiagnosis;
        this.tvDoctorName = tvDoctorName;
        this.tvMedicalCertificateTitle = tvMedicalCertificateTitle;
        this.tvPrescription = tvPrescription;
        this.tvRatingStatus = tvRatingStatus;
        this.tvSessionStatus = tvSessionStatus;
    }

    /**
     * Implementations must both store the session in mSessionDetail and refresh the views, because
     * getSessionDetail reads only that field.
     */
    public abstract void setSessionDetail(@Nullable SessionForPostConsultationDetail sessionDetail);

    @Nullable
    public SessionForPostConsultationDetail getSessionDetail() {
        // Returns whatever was last stored, including null.
        return mSessionDetail;
    }
}
