package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Holds the view model of activity_notification_list; no view is written from it. */
public class ActivityNotificationListBindingImpl extends NotificationListBinding {

    public ActivityNotificationListBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }
}
