// Stand-in for the unserved Google Sign-In API (play-services-auth), written from the app's calls.
// No Google page exists here: the sign-in page "returns" the account set in signInAccount (a test
// sets it), or, when none is set or the page gave no answer, the user's cancel.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    /** Google's status code for a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12501;

    /** The account the sign-in page hands back; null: the user cancels. */
    public static volatile GoogleSignInAccount signInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = signInAccount;
        if (data == null || account == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        return Tasks.forResult(account);
    }
}
