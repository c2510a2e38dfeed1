// Stand-in for Facebook Login, not served here as a live service: written from the app's calls.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
