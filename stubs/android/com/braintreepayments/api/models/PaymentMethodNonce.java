// Stand-in for Braintree's PaymentMethodNonce (com.braintreepayments.api:braintree), not served here.
package com.braintreepayments.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A one-time reference to a way to pay that Braintree's Drop-in hands back; the server charges it.
 */
public abstract class PaymentMethodNonce implements Parcelable {

    protected final String nonce;

    protected PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    protected PaymentMethodNonce(Parcel in) {
        this.nonce = in.readString();
    }

    public String getNonce() {
        return nonce;
    }

    /** The nonce, under the name the app reads it by. */
    public String getString() {
        return nonce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nonce);
    }
}
