// Stand-in for Braintree Drop-in's DropInResult (com.braintreepayments.api:drop-in), not served here.
package com.braintreepayments.api.dropin;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.models.PaymentMethodNonce;

/** What the user picked in Drop-in, returned under {@link #EXTRA_DROP_IN_RESULT}. */
public class DropInResult implements Parcelable {

    public static final String EXTRA_DROP_IN_RESULT = "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT";

    private PaymentMethodNonce paymentMethodNonce;

    public DropInResult() {
    }

    protected DropInResult(Parcel in) {
        paymentMethodNonce = in.readParcelable(DropInResult.class.getClassLoader());
    }

    public DropInResult paymentMethodNonce(PaymentMethodNonce nonce) {
        this.paymentMethodNonce = nonce;
        return this;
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
