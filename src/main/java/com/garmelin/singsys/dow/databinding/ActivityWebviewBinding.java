package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;

/** The views of activity_webview that the screen reaches through its binding; no variables. */
public abstract class ActivityWebviewBinding extends ViewsBinding {
    public final RelativeLayout toolbar;

    protected ActivityWebviewBinding(DataBindingComponent bindingComponent, View rootView, int localFieldCount,
            RelativeLayout toolbar) {
        super(bindingComponent, rootView, localFieldCount);
        this.toolbar = toolbar;
    }
}
