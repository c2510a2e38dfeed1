/*
 * Connects the payment screen's views to its listener and view model. Each bind sets the four
 * click handlers from the current listener, and clears them when the listener is null. Once a
 * lifecycle owner and a view model are both present, bind subscribes to the view model's
 * promo-input flag and payment way. The `observed` field keeps the same view model from being
 * subscribed again on later binds. Both setters store their value and ask for a full rebind.
 */
package com.garmelin.singsys.dow.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.garmelin.singsys.dow.data.model.PaymentWay;
import com.garmelin.singsys.dow.module.payment.PaymentViewModel;
import com.garmelin.singsys.dow.module.payment.SelectPaymentMethodActivity;
import com.garmelin.singsys.dow.view.InputPromoCode;
import com.rcPatient.BR;
import com.rcPatient.R;

/**
 * Hands the buttons to the listener and follows the view model: the promo code can be typed while
 * promoInputEnabled, and the card option is checked while the way to pay is a card.
 */
public class ActivitySelectPaymentMethodBindingImpl extends ActivitySelectPaymentMethodBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings returns. The highest slot is 9,
     * so the constructor asks for an array of length 10.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ivClose, 1);
        sViewsWithIds.put(R.id.tvTotalAmount, 2);
        sViewsWithIds.put(R.id.inputPromoCode, 3);
        sViewsWithIds.put(R.id.tvApply, 4);
        sViewsWithIds.put(R.id.tvLBPromoError, 5);
        sViewsWithIds.put(R.id.tvLBPromoCode, 6);
        sViewsWithIds.put(R.id.tvPromoCode, 7);
        sViewsWithIds.put(R.id.rbCreditCard, 8);
        sViewsWithIds.put(R.id.btnPay, 9);
    }

    /** The view model whose live data the views follow already. */
    @Nullable
    private PaymentViewModel observed;

    public ActivitySelectPaymentMethodBindingImpl(@Nullable DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivitySelectPaymentMethodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot indexes here must match the ids put in sViewsWithIds, or the wrong view is
        // cast.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (AppCompatTextView) bindings[2],
                (InputPromoCode) bindings[3], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[5],
                (AppCompatTextView) bindings[6], (AppCompatTextView) bindings[7], (RadioButton) bindings[8],
                (Button) bindings[9]);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable PaymentViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void setListener(@Nullable SelectPaymentMethodActivity.PaymentActionListener listener) {
        mListener = listener;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the two variable ids it knows, so a caller can tell an unknown id
        // from one that was applied.
        if (variableId == BR.viewModel) {
            setViewModel((PaymentViewModel) variable);
            return true;
        }
        if (variableId == BR.listener) {
            setListener((SelectPaymentMethodActivity.PaymentActionListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected void bind() {
        final SelectPaymentMethodActivity.PaymentActionListener listener = mListener;
        final PaymentViewModel viewModel = mViewModel;
        ivClose.setOnClickListener(listener == null ? null : listener::onCloseClicked);
        tvApply.setOnClickListener(listener == null ? null : listener::onApplyPromoClicked);
        btnPay.setOnClickListener(listener == null ? null : listener::onPayClicked);
        // A radio button checks itself when clicked. Resetting it from the view model's current
        // payment way keeps it unchecked unless the way already is CREDIT_CARD. The listener is
        // then told of the choice, and the observer below checks the button once the payment way
        // changes.
        rbCreditCard.setOnClickListener(listener == null ? null : v -> {
            // Checked only once Drop-in has given a card.
            rbCreditCard.setChecked(viewModel != null && viewModel.getPaymentWay().getValue() == PaymentWay.CREDIT_CARD);
            listener.onPaymentMethodChanged(PaymentWay.CREDIT_CARD);
        });
        LifecycleOwner owner = getLifecycleOwner();
        // With no lifecycle owner, nothing is observed yet; a later bind that finds an owner
        // subscribes then.
        if (viewModel != null && owner != null && observed != viewModel) {
            observed = viewModel;
            viewModel.getPromoInputEnabled().observe(owner, enabled -> {
                // A null flag counts as enabled. The switch is applied to the inner vpcETPromoCode
                // view rather than to the inputPromoCode container.
                boolean on = enabled == null || enabled;
                inputPromoCode.findViewById(R.id.vpcETPromoCode).setEnabled(on);
            });
            viewModel.getPaymentWay().observe(owner, way -> {
                rbCreditCard.setChecked(way == PaymentWay.CREDIT_CARD);
            });
        }
    }
}
