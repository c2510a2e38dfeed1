/*
 * Maps the layout's views to slots and casts them into the base binding's fields, then on each
 * bind copies the held session into texts and visibilities. setSessionDetail stores the session,
 * notifies observers of BR.sessionDetail and invalidates. setVariable routes the generic BR id to
 * setSessionDetail.
 */
package com.garmelin.singsys.dow.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.data.model.Doctor;
import com.garmelin.singsys.dow.data.model.SessionDetail;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Writes the bound appointment into the views: case number, type, status, time, doctor, remarks. */
public class ActivityAppointmentDetailBindingImpl extends ActivityAppointmentDetailBinding {

    /**
     * Maps each layout view id to its slot index in the array that mapBindings returns; the
     * constructor reads slots 1 to 8 by these numbers, so both must change together.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_view_profile, 1);
        sViewsWithIds.put(R.id.imageView4, 2);
        sViewsWithIds.put(R.id.tvDoctorName, 3);
        sViewsWithIds.put(R.id.tvRemarks, 4);
        sViewsWithIds.put(R.id.tvSessionStatus, 5);
        sViewsWithIds.put(R.id.tvSessionTime, 6);
        sViewsWithIds.put(R.id.tvSessionType, 7);
        sViewsWithIds.put(R.id.tv_title_case_no, 8);
    }

    public ActivityAppointmentDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        // Nine slots are requested because the highest index used is 8; slot 0 is not read here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ActivityAppointmentDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts assume each slot holds the view type its id maps to; for example, slot 1 is
        // btn_view_profile as a Button.
        super(bindingComponent, root, 0,
                (Button) bindings[1],
                (ImageView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[8]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false, telling the caller this binding does not take it.
        if (variableId == BR.sessionDetail) {
            setSessionDetail((SessionDetail) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSessionDetail(@Nullable SessionDetail sessionDetail) {
        mSessionDetail = sessionDetail;
        notifyPropertyChanged(BR.sessionDetail);
        invalidateAll();
    }

    @Override
    protected void bind() {
        SessionDetail session = mSessionDetail;
        Context context = getRoot().getContext();
        // With no session the six texts are cleared and the method returns early, so the profile
        // button and the remarks keep whatever visibility they last had.
        if (session == null) {
            tvTitleCaseNo.setText(null);
            tvSessionType.setText(null);
            tvSessionStatus.setText(null);
            tvSessionTime.setText(null);
            tvDoctorName.setText(null);
            tvRemarks.setText(null);
            return;
        }
        tvTitleCaseNo.setText(context.getString(R.string.case_no, session.getAlias()));
        tvSessionType.setText(session.getSessionType(context));
        tvSessionStatus.setText(session.getStatus());
        tvSessionTime.setText(session.getTimeStamp());
        Doctor provider = session.getProvider();
        // A session without a provider shows no doctor name rather than failing.
        tvDoctorName.setText(provider == null ? null : provider.getName(context));
        btnViewProfile.setVisibility(session.getShowProviderProfile() ? View.VISIBLE : View.GONE);
        tvRemarks.setText(session.getAdditionalInfo());
        tvRemarks.setVisibility(session.getShowRemarks() ? View.VISIBLE : View.GONE);
    }
}
