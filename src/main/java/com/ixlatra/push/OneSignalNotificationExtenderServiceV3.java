/*
 * Intercepts each incoming OneSignal push, builds a NotificationData from its title, body and
 * parsed additional data, and passes it to NotificationRedirectionHelper for routing; the boolean
 * returned tells OneSignal whether the notification counts as handled.
 */
package com.ixlatra.push;

import android.content.Context;

import com.google.gson.Gson;
import com.onesignal.NotificationExtenderService;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.ixlatra.model.NotificationData;
import com.ixlatra.model.NotificationPayload;

public final class OneSignalNotificationExtenderServiceV3 extends NotificationExtenderService {

    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult) {
        try {
            // A null result skips parsing and routing, and the method then returns false.
            OSNotificationPayload notification = receivedResult != null ? receivedResult.payload : null;
            if (notification != null) {
                // Gson returns null for a null JSON string, so payload is null when the push
                // carries no additional data.
                NotificationPayload payload = new Gson().fromJson(
                        notification.additionalData == null ? null : notification.additionalData.toString(),
                        NotificationPayload.class
                );

                NotificationData notificationData = new NotificationData(notification.title, notification.body, null, payload, "");
                Context context = getApplicationContext();
                NotificationRedirectionHelper notificationRedirectionHelper = new NotificationRedirectionHelper(context);
                // Routing runs whether or not the app is in focus.
                notificationRedirectionHelper.handleSpecificNotificationRoutingNative(notificationData);
            }
        } catch (Exception ex) {
            // Failures while parsing or routing the notification are ignored.
        }

        // The notification is only consumed here when the app is in the foreground.
        return Boolean.TRUE.equals(receivedResult != null ? receivedResult.isAppInFocus : null);
    }
}
