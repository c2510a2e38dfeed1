/*
 * Declares the views of the appointment detail screen and the session they show. The generated
 * subclass fills the eight view fields once in the constructor and writes the held SessionDetail
 * into them. Callers hand the session over through setSessionDetail and read it back with
 * getSessionDetail.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.data.model.SessionDetail;

/** Binding of activity_appointment_detail: one appointment with its doctor and preferred days. */
public abstract class ActivityAppointmentDetailBinding extends ViewsBinding {
    @NonNull
    public final Button btnViewProfile;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final TextView tvDoctorName;
    @NonNull
    public final TextView tvRemarks;
    @NonNull
    public final TextView tvSessionStatus;
    @NonNull
    public final TextView tvSessionTime;
    @NonNull
    public final TextView tvSessionType;
    @NonNull
    public final TextView tvTitleCaseNo;

    /**
     * Held for the subclass's bind step; it stays null until setSessionDetail is called, and a
     * null value clears the texts.
     */
    @Nullable
    protected SessionDetail mSessionDetail;

    /**
     * Each view is passed in already found, so the subclass decides how the views are looked up;
     * localFieldCount goes straight to the base class.
     */
    protected ActivityAppointmentDetailBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, Button btnViewProfile, ImageView imageView4, TextView tvDoctorName,
            TextView tvRemarks, TextView tvSessionStatus, TextView tvSessionTime, TextView tvSessionType,
            TextView tvTitleCaseNo) {
        super(bindingComponent, root, localFieldCount);
        this.btnViewProfile = btnViewProfile;
        this.imageView4 = imageView4;
        this.tvDoctorName = tvDoctorName;
        this.tvRemarks = tvRemarks;
        this.tvSessionStatus = tvSessionStatus;
        this.tvSessionTime = tvSessionTime;
        this.tvSessionType = tvSessionType;
        this.tvTitleCaseNo = tvTitleCaseNo;
    }

    public abstract void setSessionDetail(@Nullable SessionDetail sessionDetail);

    @Nullable
    public SessionDetail getSessionDetail() {
        return mSessionDetail;
    }
}
