// Stand-in for the unserved Google Play services API, written from the app's calls.
package com.google.android.gms.common.api;

/** A failed Play services call, with its status code (12501: the user cancelled the sign-in). */
public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode) {
        super(statusCode + ": ");
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
