// Stand-in for Braintree Drop-in's DropInRequest (com.braintreepayments.api:drop-in), not served here.
package com.braintreepayments.api.dropin;

import android.content.Context;
import android.content.Intent;

/** How to open Drop-in: with the client token the merchant's server issued. */
public class DropInRequest {

    public static final String EXTRA_CLIENT_TOKEN = "com.braintreepayments.api.dropin.EXTRA_CLIENT_TOKEN";

    private String clientToken;

    public DropInRequest clientToken(String clientToken) {
        this.clientToken = clientToken;
        return this;
    }

    public String getClientToken() {
        return clientToken;
    }

    /** The intent that opens Drop-in, for startActivityForResult. */
    public Intent getIntent(Context context) {
        return new Intent(context, DropInActivity.class).putExtra(EXTRA_CLIENT_TOKEN, clientToken);
    }
}
