/*
 * Fills one certificate memo row from mCertification. The constructor looks up the name view, tags
 * the root and invalidates everything, so the first executeBindings runs bind and writes both
 * texts.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.data.model.Covid19Certification;
import com.rcPatient.R;

/** Shows the memo's name and price; its button downloads a memo bought, else offers to buy it. */
public class ItemCertificateMemoBindingImpl extends CertificateItemBinding {
    private final TextView tvName;

    public ItemCertificateMemoBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, root.findViewById(R.id.splitLine), root.findViewById(R.id.button));
        tvName = root.findViewById(R.id.tvName);
        setRootTag(root);
        // Marks every flag dirty and requests a rebind, so the row is written even before a
        // certification is set.
        invalidateAll();
    }

    @Override
    protected void bind() {
        Covid19Certification certification = mCertification;
        // With no certification the name is cleared. Otherwise the name and memo price are joined
        // by one space, so "Memo" and 20 give "Memo 20".
        tvName.setText(certification == null ? null : certification.getName() + " " + certification.getMemoPrice());
        // A null certification counts as not bought.
        button.setText(certification != null && certification.isCertificationBought()
                ? R.string.lb_download_memo : R.string.lb_buy_certificate);
    }
}
