/*
 * Binding for a certificate memo list item. It exposes the divider and the button, and
 * setCertification stores the Covid19Certification and asks for a rebind, so a subclass can show
 * its data.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.garmelin.singsys.dow.data.model.Covid19Certification;

/** Binding of item_certificate_memo: a certificate memo's name and price, with its button. */
public abstract class CertificateItemBinding extends ViewsBinding {
    @NonNull
    public final View splitLine;
    @NonNull
    public final Button button;
    @Nullable
    protected Covid19Certification mCertification;

    protected CertificateItemBinding(DataBindingComponent bindingComponent, View root, View splitLine, Button button) {
        super(bindingComponent, root);
        this.splitLine = splitLine;
        this.button = button;
    }

    public void setCertification(@Nullable Covid19Certification certification) {
        mCertification = certification;
        invalidateAll();
    }

    /**
     * DataBindingUtil.bind returns the binding already made for a view inflated from a binding
     * layout, or creates one; the result is returned as this type.
     */
    @NonNull
    public static CertificateItemBinding bind(@NonNull View view) {
        return DataBindingUtil.bind(view);
    }
}
