/*
 * Stores the notification screen's view model so the activity can read it back. It writes no
 * views, since it keeps ViewsBinding's empty bind(). setViewModel only assigns the field and
 * requests no rebind. The one-argument super constructor reserves no observed fields.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.notification.NotificationViewModel;

/** Binding of activity_notification_list: holds the screen's view model (the screen finds its views itself). */
public abstract class NotificationListBinding extends ViewsBinding {
    @Nullable
    protected NotificationViewModel mViewModel;

    protected NotificationListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setViewModel(@Nullable NotificationViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Nullable
    public NotificationViewModel getViewModel() {
        return mViewModel;
    }
}
