// Stand-in for the unserved OneSignal 3.x Android SDK, written from the app's calls.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String notificationID;
    public String title;
    public String body;
    public JSONObject additionalData;
}
