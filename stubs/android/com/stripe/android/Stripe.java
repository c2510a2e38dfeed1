// Stand-in for the unserved Stripe Android SDK, written from the app's calls.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import java.util.UUID;

/**
 * Turns a card into a single-use token, here on the device rather than on Stripe's servers; it
 * charges nothing. The token's id ends in the card's last four digits, which is all the stand-in
 * server learns of the card. Answers on the main thread, as Stripe does.
 */
public class Stripe {

    public Stripe(Context context, String publishableKey) {
    }

    public void createToken(Card card, TokenCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (!card.validateCard()) {
            main.post(() -> callback.onError(new IllegalArgumentException("Your card's details are not valid.")));
            return;
        }
        String id = "tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 20) + card.getLast4();
        main.post(() -> callback.onSuccess(new Token(id)));
    }
}
