/*
 * Declares the three text views of the membership card layout and keeps the two values they show,
 * a User and a visit price. Subclasses find the views, pass them to the constructor and implement
 * both setters, while the getters only return the stored fields.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.data.model.User;

/** Binding of activity_rmg_doctor: the e-membership card's user and the visit price. */
public abstract class ActivityRmgDoctorBinding extends ViewsBinding {
    @NonNull
    public final TextView tvUserEmail;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvVisitPrice;

    @Nullable
    protected User mUser;
    /**
     * This is a boxed Integer, so null can mean that no price is known. In that case the
     * implementation clears tvVisitPrice.
     */
    @Nullable
    protected Integer mVisitPrice;

    /**
     * The views are passed in the same order as the fields: e-mail, name, price.
     */
    protected ActivityRmgDoctorBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            TextView tvUserEmail, TextView tvUserName, TextView tvVisitPrice) {
        super(bindingComponent, root, localFieldCount);
        this.tvUserEmail = tvUserEmail;
        this.tvUserName = tvUserName;
        this.tvVisitPrice = tvVisitPrice;
    }

    public abstract void setUser(@Nullable User user);

    public abstract void setVisitPrice(@Nullable Integer visitPrice);

    @Nullable
    public User getUser() {
        return mUser;
    }

    @Nullable
    public Integer getVisitPrice() {
        return mVisitPrice;
    }
}
