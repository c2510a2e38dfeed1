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

    private long mDirtyFlags = 1L;

    public ActivityRmgDoctorBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityRmgDoctorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.user);
        requestRebind();
    }

    @Override
    public void setVisitPrice(@Nullable Integer visitPrice) {
        mVisitPrice = visitPrice;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.visitPrice);
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        User user = mUser;
        tvUserName.setText(user == null ? null : user.getName());
        tvUserEmail.setText(user == null ? null : user.getEmail());
        Integer price = mVisitPrice;
        tvVisitPrice.setText(price == null ? null : getRoot().getContext().getString(R.string.visit_price, price));
    }
}
