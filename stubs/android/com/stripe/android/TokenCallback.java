// Stand-in for the unserved Stripe Android SDK, written from the app's calls.
package com.stripe.android;

import com.stripe.android.model.Token;

/** The answer to Stripe.createToken. */
public interface TokenCallback {
    void onSuccess(Token token);

    void onError(Exception error);
}
