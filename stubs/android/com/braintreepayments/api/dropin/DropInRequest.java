// Stand-in for the unserved Braintree Drop-in SDK, written from the app's calls.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

/**
 * Asks Drop-in, Braintree's payment screen, for a payment method; the screen answers through
 * onActivityResult with a {@link DropInResult}.
 */
public class DropInRequest {
    public static final String EXTRA_CLIENT_TOKEN = "com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN";

    private String clientToken;

    /** The client token the server issued for this payment. */
    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    /** The intent that starts Drop-in's screen (not part of this stand-in) with the request. */
    public Intent getIntent(Context context) {
        return new Intent().setClassName(context, "com.braintreepayments.api.dropin.DropInActivity")
                .putExtra(EXTRA_CLIENT_TOKEN, clientToken);
    }
}
