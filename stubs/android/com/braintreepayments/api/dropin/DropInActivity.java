// Stand-in for Braintree Drop-in's screen (com.braintreepayments.api:drop-in), not served here: no
// card can be entered and no payment service is reached.
package com.braintreepayments.api.dropin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braintreepayments.api.models.PaymentMethodNonce;

/**
 * Closes at once. The user is taken to have cancelled (nothing picked, nothing paid) unless a
 * test has set {@link #nextNonce}, which is then returned once as the picked way to pay.
 */
public class DropInActivity extends Activity {

    /** The way to pay the next Drop-in returns; null: the user cancels. */
    public static PaymentMethodNonce nextNonce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PaymentMethodNonce nonce = nextNonce;
        nextNonce = null;
        if (nonce == null || getIntent().getStringExtra(DropInRequest.EXTRA_CLIENT_TOKEN) == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT,
                    new DropInResult().paymentMethodNonce(nonce)));
        }
        finish();
    }
}
