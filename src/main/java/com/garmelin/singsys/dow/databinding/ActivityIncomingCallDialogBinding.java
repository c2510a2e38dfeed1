/*
 * Holds the four views of the incoming call dialog; the subclass sets them once at construction
 * and they are never reassigned.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

/** The views of activity_incoming_call_dialog; the layout has no variables. */
public abstract class ActivityIncomingCallDialogBinding extends ViewsBinding {
    public final ImageView imvAvatar;
    /**
     * This is the layout's root itself, which the subclass supplies from slot 0 as a LinearLayout.
     */
    public final LinearLayout root;
    public final TextView tvClinicName;
    public final TextView tvDrName;

    /**
     * The root view parameter is named rootView so that it does not shadow the root field.
     */
    protected ActivityIncomingCallDialogBinding(DataBindingComponent bindingComponent, View rootView, int localFieldCount,
            ImageView imvAvatar, LinearLayout root, TextView tvClinicName, TextView tvDrName) {
        super(bindingComponent, rootView, localFieldCount);
        this.imvAvatar = imvAvatar;
        this.root = root;
        this.tvClinicName = tvClinicName;
        this.tvDrName = tvDrName;
    }
}
