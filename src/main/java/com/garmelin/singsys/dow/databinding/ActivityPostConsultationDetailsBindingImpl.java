/*
 * Fills the post-consultation screen from one SessionForPostConsultationDetail. The constructor
 * maps eleven views by id into slots 1 to 11 and hands them to the base class. setSessionDetail
 * stores the session and registers it as local field 0, and onFieldChange turns the session's
 * change notifications into dirty bits. bind(long) then rewrites only the parts whose bits are
 * set: the session's main views (bit 1), the delivery address (bit 2) or the promo code (bit 4).
 * Static helpers build the texts and fall back to string resources when the session, its
 * documentation or its address is missing.
 */
package com.garmelin.singsys.dow.databinding;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.data.model.Diagnosis;
import com.garmelin.singsys.dow.data.model.Documentation;
import com.garmelin.singsys.dow.data.model.Organization;
import com.garmelin.singsys.dow.data.model.Prescription;
import com.garmelin.singsys.dow.data.model.SessionForPostConsultationDetail;
import com.garmelin.singsys.dow.data.request.Address;
import com.rcPatient.BR;
import com.rcPatient.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes the bound session into the views, and rewrites the address and the promo code when the
 * session reports that they changed.
 */
public class ActivityPostConsultationDetailsBindingImpl extends ActivityPostConsultationDetailsBinding {

    /**
     * Maps each view id to its index in the bindings array. The indexes must match the casts in
     * the private constructor: for example R.id.tv_diagnosis gets 6, and bindings[6] becomes
     * tvDiagnosis.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_apply_promo, 1);
        sViewsWithIds.put(R.id.checkBox, 2);
        sViewsWithIds.put(R.id.edtPromotionCode, 3);
        sViewsWithIds.put(R.id.tv_clinic_name, 4);
        sViewsWithIds.put(R.id.tv_delivery_address, 5);
        sViewsWithIds.put(R.id.tv_diagnosis, 6);
        sViewsWithIds.put(R.id.tv_doctor_name, 7);
        sViewsWithIds.put(R.id.tv_medical_certificate_title, 8);
        sViewsWithIds.put(R.id.tv_prescription, 9);
        sViewsWithIds.put(R.id.tv_rating_status, 10);
        sViewsWithIds.put(R.id.tv_session_status, 11);
    }

    /** Dirty flags: the whole session, its delivery address, its promo code. */
    private static final long DIRTY_SESSION = 0x1L;
    /**
     * DIRTY_SESSION alone rewrites the doctor, clinic, status, diagnosis, prescription and rating
     * views, but not the address or the promo code, which only their own bits refresh.
     */
    private static final long DIRTY_ADDRESS = 0x2L;
    private static final long DIRTY_PROMO = 0x4L;

    public ActivityPostConsultationDetailsBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // mapBindings is asked for 12 slots. Slots 1 to 11 receive the views in sViewsWithIds, and
        // slot 0 is not read by this class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private ActivityPostConsultationDetailsBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // localFieldCount is 1 because the session is the only observed object. The order of the
        // casts follows sViewsWithIds, so changing one without the other assigns views to the
        // wrong fields.
        super(bindingComponent, root, 1,
                (Button) bindings[1],
                (CheckBox) bindings[2],
                (EditText) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[8],
                (TextView) bindings[9],
                (TextView) bindings[10],
                (TextView) bindings[11]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.sessionDetail is accepted, and other ids return false. A non-session object
        // passed with this id fails the cast with a ClassCastException.
        if (variableId == BR.sessionDetail) {
            setSessionDetail((SessionForPostConsultationDetail) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSessionDetail(@Nullable SessionForPostConsultationDetail sessionDetail) {
        // The session is registered under id 0, the only local field, and onFieldChange ignores
        // every other id.
        updateRegistration(0, sessionDetail);
        mSessionDetail = sessionDetail;
        notifyPropertyChanged(BR.sessionDetail);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the session, is observed, so any other id reports no change.
        if (localFieldId != 0) {
            return false;
        }
        long flag;
        // BR._all, meaning the whole object changed, marks ALL; deliveryAddress marks 0x2;
        // promoCodeObservable marks 0x4. Any other property, such as a status change, returns
        // false and leaves the views as they are until the session is set again.
        if (fieldId == BR._all) {
            flag = ALL;
        } else if (fieldId == BR.deliveryAddress) {
            flag = DIRTY_ADDRESS;
        } else if (fieldId == BR.promoCodeObservable) {
            flag = DIRTY_PROMO;
        } else {
            return false;
        }
        return markDirty(flag);
    }

    @Override
    protected void bind(long dirtyFlags) {
        // The session is read once into a local, so every part below works from the same object.
        SessionForPostConsultationDetail session = mSessionDetail;
        Context context = getRoot().getContext();
        if ((dirtyFlags & DIRTY_SESSION) != 0) {
            bindSession(context, session);
        }
        if ((dirtyFlags & DIRTY_ADDRESS) != 0) {
            // A missing session passes a null address, which shows the no-delivery-address text.
            tvDeliveryAddress.setText(addressText(context, session == null ? null : session.getDeliveryAddress()));
        }
        if ((dirtyFlags & DIRTY_PROMO) != 0) {
            // A missing session passes null, which counts as no code applied and so unlocks the
            // entry.
            bindPromoCode(session == null ? null : session.getPromoCodeObservable());
        }
    }

    /**
     * A null session gives empty doctor, clinic and status text, the no-diagnosis and
     * no-prescription texts, and the not-rated label.
     */
    private void bindSession(Context context, @Nullable SessionForPostConsultationDetail session) {
        Organization organization = session == null ? null : session.getOrganization();
        Documentation documentation = session == null ? null : session.getDocumentation();
        // The provider's getName needs a Context, and a missing provider shows empty text.
        tvDoctorName.setText(session == null || session.getProvider() == null
                ? "" : session.getProvider().getName(context));
        tvClinicName.setText(organization == null ? "" : organization.getName());
        tvSessionStatus.setText(statusText(context, session == null ? null : session.getStatus()));
        tvDiagnosis.setText(diagnosisText(context, documentation));
        tvPrescription.setText(prescriptionText(context, documentation));
        // Only a session whose getRated() is true shows consultation_rated; every other case,
        // including a null session, shows consultation_not_rated.
        tvRatingStatus.setText(session != null && session.getRated()
                ? R.string.consultation_rated : R.string.consultation_not_rated);
    }

    /** An applied code is shown and can no longer be changed. */
    private void bindPromoCode(@Nullable String promoCode) {
        // A null or empty code counts as not applied, so the field and the button stay enabled for
        // typing.
        boolean applied = !TextUtils.isEmpty(promoCode);
        // The applied check also guards the null case before contentEquals is called. The text is
        // written only when it differs from what the field already holds, so rebinding the same
        // code leaves the EditText and its cursor as they are. An empty code never clears what the
        // user typed.
        if (applied && !promoCode.contentEquals(edtPromotionCode.getText())) {
            edtPromotionCode.setText(promoCode);
        }
        // Once a code is applied, both the entry and the apply button are disabled together.
        edtPromotionCode.setEnabled(!applied);
        btnApplyPromo.setEnabled(!applied);
    }

    /**
     * Three known status strings map to string resources. Null gives empty text, and any other
     * value, for example "completed", is shown exactly as received.
     */
    private static CharSequence statusText(Context context, @Nullable String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "in-consultation":
                return context.getString(R.string.session_status_in_consultation);
            case "invoicing":
                return context.getString(R.string.session_status_invoicing);
            case "review-invoice":
                return context.getString(R.string.appointment_review_invoice);
            default:
                return status;
        }
    }

    /**
     * Null diagnoses and those with empty names are skipped. For example, the names "Flu", "" and
     * "Cough" give "Flu, Cough", and if nothing is left the no_diagnosis text is shown.
     */
    private static CharSequence diagnosisText(Context context, @Nullable Documentation documentation) {
        List<String> names = new ArrayList<>();
        if (documentation != null && documentation.getDiagnosis() != null) {
            for (Diagnosis diagnosis : documentation.getDiagnosis()) {
                if (diagnosis != null && !TextUtils.isEmpty(diagnosis.getName())) {
                    names.add(diagnosis.getName());
                }
            }
        }
        return names.isEmpty() ? context.getString(R.string.no_diagnosis) : TextUtils.join(", ", names);
    }

    /**
     * Each non-null prescription becomes one block. The block is the prescription_line format
     * filled with the medicine name, total quantity and unit code, followed by the instructions on
     * a new line when they are non-empty.
     */
    private static CharSequence prescriptionText(Context context, @Nullable Documentation documentation) {
        List<String> lines = new ArrayList<>();
        if (documentation != null && documentation.getPrescription() != null) {
            for (Prescription prescription : documentation.getPrescription()) {
                if (prescription == null) {
                    continue;
                }
                // The formatted line is trimmed before the instructions are appended, so
                // whitespace at the end of the format does not sit before the line break.
                String line = context.getString(R.string.prescription_line,
                        prescription.getMedicine().getName(), prescription.getTotalQty(),
                        prescription.getTotalQtyUnitCode()).trim();
                if (!TextUtils.isEmpty(prescription.getInstructions())) {
                    line += "\n" + prescription.getInstructions();
                }
                lines.add(line);
            }
        }
        // Blocks are separated by a blank line, and an empty result shows no_prescription.
        return lines.isEmpty() ? context.getString(R.string.no_prescription) : TextUtils.join("\n\n", lines);
    }

    /**
     * Uses the description, country and postal code in that order, trims each one and joins them
     * with single spaces. For example, the parts "A ", null and "B" give "A B", and no usable part
     * gives no_delivery_address.
     */
    private static CharSequence addressText(Context context, @Nullable Address address) {
        List<String> parts = new ArrayList<>();
        if (address != null) {
            for (String part : new String[] {address.getDescription(), address.getCountry(), address.getPostal()}) {
                // The first isEmpty check also rejects null before trim is called, and the second
                // drops parts that contain only whitespace.
                if (!TextUtils.isEmpty(part) && !TextUtils.isEmpty(part.trim())) {
                    parts.add(part.trim());
                }
            }
        }
        return parts.isEmpty() ? context.getString(R.string.no_delivery_address) : TextUtils.join(" ", parts);
    }
}
