/*
 * Receives Getui push callbacks, mostly logging them, and turns transparent message payloads into
 * app navigation. A click on a Getui notification sets notificationClicked. When payload data
 * later arrives, that flag decides whether the intent built by NotificationRedirectionHelper
 * starts an activity at once or becomes the target of a posted notification. The helper is
 * injected in onCreate.
 */
package com.garmelin.singsys.dow.component.push.getui

import android.content.Context
import com.garmelin.singsys.dow.component.push.NotificationRedirectionHelper
import com.garmelin.singsys.dow.data.model.NotificationData
import com.garmelin.singsys.dow.utils.AppLogger
import com.google.gson.Gson
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import dagger.android.AndroidInjection
import javax.inject.Inject

class GetuiHandlerService : GTIntentService() {

    @Inject
    lateinit var notificationRedirectionHelper: NotificationRedirectionHelper

    /**
     * Starts false. Only onNotificationMessageClicked sets it, and onReceiveMessageData reads it.
     */
    private var notificationClicked = false

    override fun onCreate() {
        // Injection comes before super.onCreate, so notificationRedirectionHelper is set before
        // the base class's own start-up runs.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onReceiveCommandResult(context: Context?, cmdMessage: GTCmdMessage?) {
        AppLogger.logDebug(
            "onReceiveCommandResult -> \n" +
                    "action = ${cmdMessage?.action}"
        )
    }

    override fun onNotificationMessageArrived(context: Context?, message: GTNotificationMessage?) {
        AppLogger.logDebug(
            "onNotificationMessageArrived -> \n" +
                    "taskid = ${message?.taskId}\n" +
                    "messageid = ${message?.messageId}\n" +
                    "pkg = ${message?.pkgName}\n" +
                    "cid = ${message?.clientId}\n" +
                    "content = ${message?.content}"
        )
    }

    override fun onNotificationMessageClicked(context: Context?, message: GTNotificationMessage?) {
        message?.content
        notificationClicked = true
        AppLogger.logDebug("onNotificationMessageClicked from Getui -> GTNotificationMessage = $message")
    }

    override fun onReceiveClientId(context: Context?, clientId: String?) {
        AppLogger.logDebug("onReceiveClientId from Getui -> clientid = $clientId")
    }

    override fun onReceiveMessageData(context: Context, transmitMessage: GTTransmitMessage?) {
        // The payload bytes are decoded with the platform default charset and parsed as
        // NotificationData JSON. A null message or payload hands Gson null, which yields a null
        // result.
        val notification =
            Gson().fromJson(
                transmitMessage?.payload?.let { String(it) },
                NotificationData::class.java
            )

        val intent = notificationRedirectionHelper.createIntent(notification)
        // After a click, the intent is launched directly. Otherwise the same intent becomes the
        // target of the shown notification.
        if (notificationClicked) {
            context.startActivity(intent)
            AppLogger.logDebug("onReceiveMessageData -> context.startActivity + ${intent.action}")
        } else {
            notificationRedirectionHelper.showNotification(notification, intent)
        }
        AppLogger.logDebug(
            "onReceiveMessageData -> \n" +
                    "taskid = ${transmitMessage?.taskId}\n" +
                    "messageid = ${transmitMessage?.messageId}\n" +
                    "pkg = ${transmitMessage?.pkgName}\n" +
                    "cid = ${transmitMessage?.clientId}\n" +
                    "playload = ${transmitMessage?.payload?.let { String(it) }}"
        )
    }

    /**
     * Online-state and process-id callbacks are ignored.
     */
    override fun onReceiveOnlineState(context: Context?, online: Boolean) { /* do nothing */
    }

    override fun onReceiveServicePid(context: Context?, pid: Int) { /* do nothing */
    }

}
