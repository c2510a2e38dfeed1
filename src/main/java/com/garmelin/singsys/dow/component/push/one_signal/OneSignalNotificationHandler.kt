/*
 * When a push notification is tapped, rebuilds NotificationData from the OneSignal payload, with
 * Gson parsing its additional data JSON into NotificationPayload. It then starts the intent
 * NotificationRedirectionHelper builds from that data.
 */
package com.garmelin.singsys.dow.component.push.one_signal

import android.content.Context
import com.garmelin.singsys.dow.component.push.NotificationRedirectionHelper
import com.garmelin.singsys.dow.data.model.NotificationData
import com.garmelin.singsys.dow.data.model.NotificationPayload
import com.google.gson.Gson
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal

/**
 * Opens the app where a tapped push notification points.
 */
class OneSignalNotificationHandler(
    private val context: Context,
    private val notificationRedirectionHelper: NotificationRedirectionHelper
) : OneSignal.NotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenResult?) {
        // Without a payload nothing opens.
        val payload = result?.notification?.payload ?: return
        val notification = NotificationData(payload.title, payload.body ?: "",
            payload = Gson().fromJson(payload.additionalData?.toString(), NotificationPayload::class.java))
        context.startActivity(notificationRedirectionHelper.createIntent(notification))
    }
}
