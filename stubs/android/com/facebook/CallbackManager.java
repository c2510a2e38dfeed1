// Stand-in for the Facebook SDK's CallbackManager (the Facebook login is not rebuilt), written from the app's calls.
package com.facebook;

import android.content.Intent;

/** Hands the results of Facebook's screens to the callbacks registered with it; with no SDK there are none. */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
