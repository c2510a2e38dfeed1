/*
 * Declares the views of the payment method screen: close icon, total, promo code entry with its
 * apply, error and result texts, the card radio button and the pay button. It also keeps two
 * variables, a PaymentViewModel and a SelectPaymentMethodActivity.PaymentActionListener. A
 * subclass finds the views and passes them to the constructor in field order, and implements both
 * setters. The getters only return the stored fields, so each is null until its setter has stored
 * a value.
 */
package com.garmelin.singsys.dow.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import com.garmelin.singsys.dow.module.payment.PaymentViewModel;
import com.garmelin.singsys.dow.module.payment.SelectPaymentMethodActivity;
import com.garmelin.singsys.dow.view.InputPromoCode;

/**
 * Binding of activity_select_payment_method: the total, the promo code entry with its apply button,
 * result and error, the card option and the pay and close buttons.
 */
public abstract class ActivitySelectPaymentMethodBinding extends ViewsBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final AppCompatTextView tvTotalAmount;
    /**
     * This is the InputPromoCode view type rather than a plain EditText.
     */
    @NonNull
    public final InputPromoCode inputPromoCode;
    @NonNull
    public final AppCompatTextView tvApply;
    /**
     * The names tvLBPromoError and tvLBPromoCode are used as they stand. This one and the next two
     * views are all AppCompatTextView.
     */
    @NonNull
    public final AppCompatTextView tvLBPromoError;
    @NonNull
    public final AppCompatTextView tvLBPromoCode;
    @NonNull
    public final AppCompatTextView tvPromoCode;
    @NonNull
    public final RadioButton rbCreditCard;
    @NonNull
    public final Button btnPay;

    @Nullable
    protected PaymentViewModel mViewModel;
    /**
     * Kept next to the view model; setListener is where a subclass stores it.
     */
    @Nullable
    protected SelectPaymentMethodActivity.PaymentActionListener mListener;

    /**
     * The arguments follow the declared field order, from ivClose to btnPay.
     */
    protected ActivitySelectPaymentMethodBinding(DataBindingComponent bindingComponent, View root,
            int localFieldCount, ImageView ivClose, AppCompatTextView tvTotalAmount, InputPromoCode inputPromoCode,
            AppCompatTextView tvApply, AppCompatTextView tvLBPromoError, AppCompatTextView tvLBPromoCode,
            AppCompatTextView tvPromoCode, RadioButton rbCreditCard, Button btnPay) {
        super(bindingComponent, root, localFieldCount);
        this.ivClose = ivClose;
        this.tvTotalAmount = tvTotalAmount;
        this.inputPromoCode = inputPromoCode;
        this.tvApply = tvApply;
        this.tvLBPromoError = tvLBPromoError;
        this.tvLBPromoCode = tvLBPromoCode;
        this.tvPromoCode = tvPromoCode;
        this.rbCreditCard = rbCreditCard;
        this.btnPay = btnPay;
    }

    public abstract void setViewModel(@Nullable PaymentViewModel viewModel);

    @Nullable
    public PaymentViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Implementations must store the listener in mListener, because getListener reads only that
     * field.
     */
    public abstract void setListener(@Nullable SelectPaymentMethodActivity.PaymentActionListener listener);

    @Nullable
    public SelectPaymentMethodActivity.PaymentActionListener getListener() {
        return mListener;
    }
}
