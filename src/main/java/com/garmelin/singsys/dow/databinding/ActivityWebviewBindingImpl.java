/*
 * Exposes activity_webview's toolbar through its binding; the layout binds no variables.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

import com.rcPatient.R;

/**
 * The constructor only looks up the toolbar by id and hands it to the base class; it sets no root
 * tag and asks for no bind.
 */
public class ActivityWebviewBindingImpl extends ActivityWebviewBinding {
    /** View id -> slot; the root (slot 0) is found by its layout tag. */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
    }

    public ActivityWebviewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Slot 1 holds the toolbar, so the array length is 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivityWebviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[1]);
    }
}
