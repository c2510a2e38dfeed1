// Stand-in for the unserved Google Sign-In API (play-services-auth), written from the app's calls.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

/** Opens Google's sign-in page; its answer comes back through {@link GoogleSignIn}. */
public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN)
                .setPackage(context.getPackageName())
                .putExtra("serverClientId", options.getServerClientId());
    }
}
