/*
 * Fills the post-consultation views from a SessionAppointment. setAppointment ties the appointment
 * to observed field 0, stores it and invalidates, and its later change reports come through
 * onFieldChange and trigger a fresh bind. bind writes the summary first, then the payment block,
 * where each fee line is assembled by line from a label resource and the money format, and finally
 * the acknowledgment box and the action button.
 */
package com.garmelin.singsys.dow.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.data.model.Cost;
import com.garmelin.singsys.dow.data.model.SessionAppointment;
import com.garmelin.singsys.dow.data.request.Address;
import com.rcPatient.BR;
import com.rcPatient.R;

/**
 * Writes the bound appointment into the views, again whenever the appointment reports a change
 * (wallet, card, address, details shown, acknowledgment).
 */
public class ActivityPostConsultationBindingImpl extends ActivityPostConsultationBinding {

    /**
     * Twenty-two ids take slots 1 to 22, with the root at slot 0, so mapBindings gets 23 slots.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_doctor_name, 1);
        sViewsWithIds.put(R.id.tv_time_stamp, 2);
        sViewsWithIds.put(R.id.tv_session_status, 3);
        sViewsWithIds.put(R.id.tv_waiting_report, 4);
        sViewsWithIds.put(R.id.btn_toggle_details, 5);
        sViewsWithIds.put(R.id.layout_consultation_details, 6);
        sViewsWithIds.put(R.id.tv_diagnosis, 7);
        sViewsWithIds.put(R.id.tv_medical_certificate, 8);
        sViewsWithIds.put(R.id.tv_referral, 9);
        sViewsWithIds.put(R.id.layout_payment, 10);
        sViewsWithIds.put(R.id.tv_delivery_address, 11);
        sViewsWithIds.put(R.id.edtPromotionCode, 12);
        sViewsWithIds.put(R.id.btn_apply_promotion, 13);
        sViewsWithIds.put(R.id.tv_consultation_fee, 14);
        sViewsWithIds.put(R.id.tv_medicine_fee, 15);
        sViewsWithIds.put(R.id.tv_delivery_fee, 16);
        sViewsWithIds.put(R.id.tv_promotion_amount, 17);
        sViewsWithIds.put(R.id.tv_total_bill, 18);
        sViewsWithIds.put(R.id.cb_use_wallet, 19);
        sViewsWithIds.put(R.id.tv_card_number, 20);
        sViewsWithIds.put(R.id.cb_acknowledgment, 21);
        sViewsWithIds.put(R.id.btn_action, 22);
    }

    public ActivityPostConsultationBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, null, sViewsWithIds));
    }

    private ActivityPostConsultationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the observed appointment.
        super(bindingComponent, root, 1,
                (TextView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (Button) bindings[5],
                (LinearLayout) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (TextView) bindings[9],
                (LinearLayout) bindings[10],
                (TextView) bindings[11],
                (EditText) bindings[12],
                (Button) bindings[13],
                (TextView) bindings[14],
                (TextView) bindings[15],
                (TextView) bindings[16],
                (TextView) bindings[17],
                (TextView) bindings[18],
                (CheckBox) bindings[19],
                (TextView) bindings[20],
                (CheckBox) bindings[21],
                (Button) bindings[22]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variableId == BR.appointment) {
            setAppointment((SessionAppointment) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setAppointment(@Nullable SessionAppointment appointment) {
        // Field 0 is the id onFieldChange checks, so the appointment's change reports are tied to
        // it here.
        updateRegistration(0, appointment);
        mAppointment = appointment;
        notifyPropertyChanged(BR.appointment);
        invalidateAll();
    }

    /** Any change the appointment reports rebinds it whole. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Reports for any other field id return false without marking anything dirty.
        return localFieldId == 0 && markDirty(ALL);
    }

    @Override
    protected void bind() {
        SessionAppointment appointment = mAppointment;
        // With no appointment set, the views keep whatever they last showed.
        if (appointment == null) {
            return;
        }
        Context context = getRoot().getContext();
        // A null currency is replaced by an empty string before it reaches any formatted text.
        String currency = appointment.getCurrency() == null ? "" : appointment.getCurrency();
        // The cost is used below without a null check, so the appointment must carry one.
        Cost cost = appointment.getCost();

        // A missing provider leaves the doctor name empty.
        tvDoctorName.setText(appointment.getProvider() == null ? "" : appointment.getProvider().getGetName());
        tvTimeStamp.setText(appointment.getTimeStamp());
        tvSessionStatus.setText(appointment.getStatus());
        tvWaitingReport.setVisibility(visible(appointment.getShowWaitingReport()));
        btnToggleDetails.setVisibility(visible(appointment.getShowToggleConsultationDetails()));
        // Only an explicit true shows the details; null or false hides them.
        layoutConsultationDetails.setVisibility(visible(Boolean.TRUE.equals(appointment.getShowConsultationDetails())));
        tvDiagnosis.setText(appointment.getDiagnosisData());
        tvMedicalCertificate.setVisibility(visible(appointment.getShowMedicalCertificate()));
        tvReferral.setText(appointment.referralData(context));
        tvReferral.setVisibility(visible(appointment.getShowReferral()));

        layoutPayment.setVisibility(visible(appointment.isPendingPaymentStatus()));
        Address address = appointment.getDeliveryAddress();
        tvDeliveryAddress.setText(address == null ? "" : address.toString());
        // The field is overwritten only when its text differs from the applied code, so a rebind
        // with the same code leaves the user's text and cursor alone; while a code is applied,
        // getPromoCode must not be null.
        if (appointment.getHavePromotionCode() && !appointment.getPromoCode().contentEquals(edtPromotionCode.getText())) {
            edtPromotionCode.setText(appointment.getPromoCode());
        }
        // Once a code is applied, the field and its apply button are locked.
        edtPromotionCode.setEnabled(!appointment.getHavePromotionCode());
        btnApplyPromotion.setEnabled(!appointment.getHavePromotionCode());
        tvConsultationFee.setText(line(context, R.string.session_label_consultation_fee, currency, cost.getConsultation()));
        tvMedicineFee.setText(line(context, R.string.session_label_medicine_fee, currency, cost.getTotalPrescription()));
        tvDeliveryFee.setText(line(context, R.string.session_label_delivery_fee, currency, cost.getDelivery()));
        // The promotion amount is negated, so an amount of 5 is written as -5 in the money format
        // after the label.
        tvPromotionAmount.setText(line(context, R.string.session_label_promotion, currency, -appointment.getPromotionCodeAmount()));
        tvPromotionAmount.setVisibility(visible(appointment.getHavePromotionCode()));
        tvTotalBill.setText(line(context, R.string.session_label_total, currency, appointment.getTotalBill()));
        cbUseWallet.setText(context.getString(R.string.session_use_wallet,
                context.getString(R.string.money_format, currency, appointment.getUserWallet())));
        // An empty card number shows the no-card string instead; the number must not be null.
        tvCardNumber.setText(appointment.getUserCardNumber().isEmpty()
                ? context.getString(R.string.session_no_card) : appointment.getUserCardNumber());

        cbAcknowledgment.setVisibility(visible(appointment.getShowAcknowledment()));
        // The check makes setChecked run only when the box disagrees with the appointment.
        if (cbAcknowledgment.isChecked() != appointment.isCheckedAcknowledment()) {
            cbAcknowledgment.setChecked(appointment.isCheckedAcknowledment());
        }
        // The button shows for pending payment even when the appointment does not ask for it.
        btnAction.setVisibility(visible(appointment.isPendingPaymentStatus() || appointment.getShowActionButton()));
        btnAction.setText(appointment.isPendingPaymentStatus() ? R.string.session_pay : R.string.session_complete);
    }

    /**
     * False maps to GONE rather than INVISIBLE, so hidden views take up no room.
     */
    private static int visible(boolean shown) {
        return shown ? View.VISIBLE : View.GONE;
    }

    private static String line(Context context, int label, String currency, double amount) {
        // Builds the label, a colon and a space, then the amount formatted with the currency; for
        // example, the total line is the total label, then ': ', then money_format applied to the
        // currency and the total bill.
        return context.getString(label) + ": " + context.getString(R.string.money_format, currency, amount);
    }
}
