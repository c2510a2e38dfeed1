// Stand-in for Braintree Drop-in's DropInResult (com.braintreepayments.api:drop-in), not served here.
package com.braintreepayments.api.dropin;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.models.PaymentMethodNonce;

/** What the user picked in Drop-in, returned under {@link #EXTRA_DROP_IN_RESULT}. */
public class DropInResult implements Parcelable {

    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private PaymentMethodNonce paymentMethodNonce;
    private PaymentMethodType paymentMethodType;

    public DropInResult() {
    }

    protected DropInResult(Parcel in) {
        paymentMethodNonce = in.readParcelable(DropInResult.class.getClassLoader());
        int type = in.readInt();
        paymentMethodType = type < 0 ? null : PaymentMethodType.values()[type];
    }

    /**
     * Unlike Drop-in, which also sets the payment method type from the nonce it is given, this
     * stub leaves the type as it was, so getPaymentMethodType stays null unless the two-argument
     * form is used.
     */
    public DropInResult paymentMethodNonce(PaymentMethodNonce nonce) {
        this.paymentMethodNonce = nonce;
        return this;
    }

    public DropInResult paymentMethodNonce(PaymentMethodNonce nonce, PaymentMethodType type) {
        this.paymentMethodNonce = nonce;
        this.paymentMethodType = type;
        return this;
    }

    /** The kind of card or account picked, when Drop-in knows it. */
    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(paymentMethodNonce, flags);
        dest.writeInt(paymentMethodType == null ? -1 : paymentMethodType.ordinal());
    }

    public static final Creator<DropInResult> CREATOR = new Creator<DropInResult>() {
        @Override
        public DropInResult createFromParcel(Parcel in) {
            return new DropInResult(in);
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
