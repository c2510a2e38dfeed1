/*
 * Intercepts each OneSignal notification before display. It rebuilds the notification as
 * NotificationData from the title, the body and the additionalData JSON, then posts it through
 * NotificationRedirectionHelper with the intent that helper builds.
 */
package com.garmelin.singsys.dow.component.push.one_signal

import com.garmelin.singsys.dow.component.push.NotificationRedirectionHelper
import com.garmelin.singsys.dow.data.model.NotificationData
import com.garmelin.singsys.dow.data.model.NotificationPayload
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AppLogger
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.google.gson.Gson
import com.onesignal.NotificationExtenderService
import com.onesignal.OSNotificationReceivedResult
import dagger.android.AndroidInjection
import javax.inject.Inject

class OneSignalNotificationExtenderService : NotificationExtenderService() {
    @Inject
    lateinit var notificationRedirectionHelper: NotificationRedirectionHelper

    @Inject
    lateinit var settings: PreferencesHelper

    @Inject
    lateinit var repository: ApiRepository

    override fun onNotificationProcessing(receivedResult: OSNotificationReceivedResult?): Boolean {
        // Every path returns true, including a missing payload and a parsing or display exception.
        // This tells OneSignal not to show its own notification, and failures are only logged.
        val extender = receivedResult?.payload ?: return true
        try {
            // A null additionalData gives Gson null, so the payload becomes null rather than
            // throwing.
            val notificationData =
                NotificationData(extender.title, extender.body, payload = Gson().fromJson(
                    extender.additionalData?.toString(),
                    NotificationPayload::class.java
                ))

            val intent = notificationRedirectionHelper.createIntent(notificationData)
            notificationRedirectionHelper.showNotification(notificationData, intent)
            return true
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        return true
    }

    override fun onCreate() {
        // Fields are injected before super.onCreate runs.
        AndroidInjection.inject(this)
        super.onCreate()
    }
}
