// Stand-in for the unserved Getui push SDK, written from the app's calls. Nothing starts the given
// services and no client id is ever received.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public <T extends Service> void initialize(Context context, Class<T> userServiceClass) {
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> userIntentService) {
    }
}
