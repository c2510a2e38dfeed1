// Stand-in for the unserved OneSignal 3.x Android SDK, written from the app's calls. Nothing
// delivers pushes here, so the service only hands onNotificationProcessing to subclasses.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {

    /** True when the subclass showed the notification itself, so the SDK shows nothing. */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
