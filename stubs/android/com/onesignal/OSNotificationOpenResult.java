// Stand-in for the unserved OneSignal 3.x Android SDK, written from the app's calls.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
    public OSNotificationAction action;
}
