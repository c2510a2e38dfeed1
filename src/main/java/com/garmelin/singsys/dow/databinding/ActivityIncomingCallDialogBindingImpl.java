/*
 * Builds the incoming call dialog's binding by mapping three view ids to slots and taking the root
 * from slot 0. It declares no variables and no bind step of its own.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.rcPatient.R;

public class ActivityIncomingCallDialogBindingImpl extends ActivityIncomingCallDialogBinding {
    /** View id -> slot; the root (slot 0) is found by its layout tag. */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imv_avatar, 1);
        sViewsWithIds.put(R.id.tv_clinic_name, 2);
        sViewsWithIds.put(R.id.tv_dr_name, 3);
    }

    public ActivityIncomingCallDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: the tagged root at 0 and the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityIncomingCallDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is cast to LinearLayout, so the dialog layout's root must be one.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[0],
                (TextView) bindings[2], (TextView) bindings[3]);
    }
}
