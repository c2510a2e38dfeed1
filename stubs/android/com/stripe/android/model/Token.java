// Stand-in for the unserved Stripe Android SDK, written from the app's calls.
package com.stripe.android.model;

/** A single-use token standing for a card. */
public class Token {
    private final String id;

    public Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
