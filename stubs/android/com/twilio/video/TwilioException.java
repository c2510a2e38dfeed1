// Stand-in for the unserved Twilio Video SDK, written from the app's calls.
package com.twilio.video;

public class TwilioException extends Exception {
    public TwilioException(String message) {
        super(message);
    }
}
