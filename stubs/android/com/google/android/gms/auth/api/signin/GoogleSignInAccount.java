// Stand-in for the unserved Google Sign-In API (play-services-auth), written from the app's calls.
package com.google.android.gms.auth.api.signin;

/** The Google account the sign-in page hands back. */
public class GoogleSignInAccount {
    private final String idToken;
    private final String email;
    private final String displayName;

    public GoogleSignInAccount(String idToken, String email, String displayName) {
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
