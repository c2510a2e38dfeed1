// Stand-in for the unserved Braintree Drop-in SDK, written from the app's calls.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * What Drop-in hands back to the screen that started it, under {@link #EXTRA_DROP_IN_RESULT}:
 * the nonce of the payment method the user chose, and its kind.
 */
public class DropInResult implements Parcelable {
    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private PaymentMethodNonce paymentMethodNonce;
    private PaymentMethodType paymentMethodType;

    public DropInResult() {
    }

    /** Sets the chosen payment method; its kind is unknown to this stand-in unless given. */
    public DropInResult paymentMethodNonce(PaymentMethodNonce nonce, PaymentMethodType type) {
        paymentMethodNonce = nonce;
        paymentMethodType = type;
        return this;
    }

    public PaymentMethodNonce getPaymentMethodNonce() {
        return paymentMethodNonce;
    }

    public PaymentMethodType getPaymentMethodType() {
        return paymentMethodType;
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
            PaymentMethodNonce nonce = in.readParcelable(PaymentMethodNonce.class.getClassLoader());
            int type = in.readInt();
            return new DropInResult().paymentMethodNonce(nonce, type < 0 ? null : PaymentMethodType.values()[type]);
        }

        @Override
        public DropInResult[] newArray(int size) {
            return new DropInResult[size];
        }
    };
}
