// Stand-in for the unserved OneSignal 3.x Android SDK, written from the app's calls.
package com.onesignal;

public class OSNotification {
    public boolean isAppInFocus;
    public boolean shown;
    public int androidNotificationId;
    public OSNotificationPayload payload;
}
