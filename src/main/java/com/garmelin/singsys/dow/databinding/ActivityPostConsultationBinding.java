/*
 * Holds the views of the post-consultation layout, split into a summary area and a payment area,
 * plus the SessionAppointment they show. The subclass's constructor passes in every view once and
 * each is kept in a final field. Only the appointment changes afterwards, through setAppointment,
 * and getAppointment returns whatever was last stored.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.data.model.SessionAppointment;

/**
 * Binding of activity_post_consultation: a consultation's summary (doctor, status, diagnosis,
 * documents) and its checkout (address, promotion code, bill, wallet, card, action button).
 */
public abstract class ActivityPostConsultationBinding extends ViewsBinding {
    @NonNull
    public final TextView tvDoctorName;
    @NonNull
    public final TextView tvTimeStamp;
    /**
     * Written with the appointment's status text on each bind.
     */
    @NonNull
    public final TextView tvSessionStatus;
    /**
     * Shown only while the appointment asks for the waiting report.
     */
    @NonNull
    public final TextView tvWaitingReport;
    @NonNull
    public final Button btnToggleDetails;
    /**
     * A collapsible block, visible only when the appointment's show-details flag is true; a null
     * flag hides it.
     */
    @NonNull
    public final LinearLayout layoutConsultationDetails;
    @NonNull
    public final TextView tvDiagnosis;
    @NonNull
    public final TextView tvMedicalCertificate;
    @NonNull
    public final TextView tvReferral;
    /**
     * Visible only while the appointment is pending payment.
     */
    @NonNull
    public final LinearLayout layoutPayment;
    @NonNull
    public final TextView tvDeliveryAddress;
    /**
     * Filled with the applied code, and disabled once the appointment has a promotion code.
     */
    @NonNull
    public final EditText edtPromotionCode;
    @NonNull
    public final Button btnApplyPromotion;
    @NonNull
    public final TextView tvConsultationFee;
    @NonNull
    public final TextView tvMedicineFee;
    @NonNull
    public final TextView tvDeliveryFee;
    /**
     * Shows the promotion as a negated amount, and is hidden when no code is applied.
     */
    @NonNull
    public final TextView tvPromotionAmount;
    @NonNull
    public final TextView tvTotalBill;
    @NonNull
    public final CheckBox cbUseWallet;
    @NonNull
    public final TextView tvCardNumber;
    /**
     * Its checked state is synced from the appointment only when the two differ.
     */
    @NonNull
    public final CheckBox cbAcknowledgment;
    /**
     * Reads as pay while payment is pending and as complete otherwise; it is shown for pending
     * payment or when the appointment asks for it.
     */
    @NonNull
    public final Button btnAction;

    /**
     * Null until set; while it is null, the subclass's bind leaves every view as it is.
     */
    @Nullable
    protected SessionAppointment mAppointment;

    /**
     * The parameter order matches slots 1 to 22 of the subclass's view map, so reordering one side
     * breaks the casts there.
     */
    protected ActivityPostConsultationBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount,
            TextView tvDoctorName,
            TextView tvTimeStamp,
            TextView tvSessionStatus,
            TextView tvWaitingReport,
            Button btnToggleDetails,
            LinearLayout layoutConsultationDetails,
            TextView tvDiagnosis,
            TextView tvMedicalCertificate,
            TextView tvReferral,
            LinearLayout layoutPayment,
            TextView tvDeliveryAddress,
            EditText edtPromotionCode,
            Button btnApplyPromotion,
            TextView tvConsultationFee,
            TextView tvMedicineFee,
            TextView tvDeliveryFee,
            TextView tvPromotionAmount,
            TextView tvTotalBill,
            CheckBox cbUseWallet,
            TextView tvCardNumber,
            CheckBox cbAcknowledgment,
            Button btnAction) {
        super(bindingComponent, root, localFieldCount);
        this.tvDoctorName = tvDoctorName;
        this.tvTimeStamp = tvTimeStamp;
        this.tvSessionStatus = tvSessionStatus;
        this.tvWaitingReport = tvWaitingReport;
        this.btnToggleDetails = btnToggleDetails;
        this.layoutConsultationDetails = layoutConsultationDetails;
        this.tvDiagnosis = tvDiagnosis;
        this.tvMedicalCertificate = tvMedicalCertificate;
        this.tvReferral = tvReferral;
        this.layoutPayment = layoutPayment;
        this.tvDeliveryAddress = tvDeliveryAddress;
        this.edtPromotionCode = edtPromotionCode;
        this.btnApplyPromotion = btnApplyPromotion;
        this.tvConsultationFee = tvConsultationFee;
        this.tvMedicineFee = tvMedicineFee;
        this.tvDeliveryFee = tvDeliveryFee;
        this.tvPromotionAmount = tvPromotionAmount;
        this.tvTotalBill = tvTotalBill;
        this.cbUseWallet = cbUseWallet;
        this.tvCardNumber = tvCardNumber;
        this.cbAcknowledgment = cbAcknowledgment;
        this.btnAction = btnAction;
    }

    public abstract void setAppointment(@Nullable SessionAppointment appointment);

    @Nullable
    public SessionAppointment getAppointment() {
        return mAppointment;
    }
}
