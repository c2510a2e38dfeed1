/*
 * Writes the card's user and visit price into three views found by id in slots 1 to 3 of a 4-slot
 * array. Nothing inside a User is observed (localFieldCount is 0 and there is no registration), so
 * the views change only through the two setters, and each setter calls notifyPropertyChanged and
 * invalidateAll. bind() always rewrites all three views at once.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.data.model.User;
import com.rcPatient.BR;
import com.rcPatient.R;

/** Writes the card's user (name, e-mail) and the visit price into the views. */
public class ActivityRmgDoctorBindingImpl extends ActivityRmgDoctorBinding {

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvUserEmail, 1);
        sViewsWithIds.put(R.id.tvUserName, 2);
        sViewsWithIds.put(R.id.tvVisitPrice, 3);
    }

    public ActivityRmgDoctorBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityRmgDoctorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The user and visitPrice ids are accepted, and any other id returns false.
        if (variableId == BR.user) {
            setUser((User) variable);
            return true;
        }
        if (variableId == BR.visitPrice) {
            setVisitPrice((Integer) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setUser(@Nullable User user) {
        mUser = user;
        notifyPropertyChanged(BR.user);
        invalidateAll();
    }

    @Override
    public void setVisitPrice(@Nullable Integer visitPrice) {
        mVisitPrice = visitPrice;
        notifyPropertyChanged(BR.visitPrice);
        invalidateAll();
    }

    @Override
    protected void bind() {
        User user = mUser;
        // A null user clears both the name and the e-mail views.
        tvUserName.setText(user == null ? null : user.getName());
        tvUserEmail.setText(user == null ? null : user.getEmail());
        Integer price = mVisitPrice;
        // The price is formatted into the visit_price resource with the Context of the root view.
        // A null price clears the view instead of showing a formatted zero.
        tvVisitPrice.setText(price == null ? null : getRoot().getContext().getString(R.string.visit_price, price));
    }
}
