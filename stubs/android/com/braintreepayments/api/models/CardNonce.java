// Stand-in for Braintree's CardNonce (com.braintreepayments.api:braintree), not served here.
package com.braintreepayments.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A nonce for a card entered in Drop-in, with the card's last four digits. */
public class CardNonce extends PaymentMethodNonce {

    private final String lastFour;

    public CardNonce(String nonce, String lastFour) {
        super(nonce);
        this.lastFour = lastFour;
    }

    protected CardNonce(Parcel in) {
        super(in);
        lastFour = in.readString();
    }

    public String getLastFour() {
        return lastFour;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(lastFour);
    }

    public static final Parcelable.Creator<CardNonce> CREATOR = new Parcelable.Creator<CardNonce>() {
        @Override
        public CardNonce createFromParcel(Parcel in) {
            return new CardNonce(in);
        }

        @Override
        public CardNonce[] newArray(int size) {
            return new CardNonce[size];
        }
    };
}
