package com.garmelin.singsys.dow.component.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmelin.singsys.dow.data.model.NotificationData
import com.garmelin.singsys.dow.module.notification.NotificationType
import com.rcPatient.R

/**
 * Turns a push message into what the user sees: the intent that opens the app where the message
 * points (the start screen hands its extras on to the main screen, which routes by them: a queue
 * message to its queue number, any other to its route), and the notification that leads to it.
 */
class NotificationRedirectionHelper(private val context: Context) {

    fun createIntent(notification: NotificationData?): Intent {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
        return intent.apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            notification?.payload?.let { payload ->
                putExtra(EXTRA_FROM_NOTIFICATION, true)
                if (payload.ntype == NotificationType.QMS.value) {
                    putExtra(EXTRA_QMS_TYPE, payload.ntype)
                    putExtra(EXTRA_QMS_MESSAGE, notification.body)
                }
                putExtra(EXTRA_ACTION, payload.action)
                putExtra(EXTRA_ROUTE, payload.route)
                putExtra(EXTRA_SESSION, payload.session)
                putExtra(EXTRA_SUBJECT, payload.subjectId)
                putExtra(EXTRA_TYPE, payload.ntype)
                putExtra(EXTRA_LINK, payload.link)
            }
        }
    }

    fun showNotification(notification: NotificationData?, intent: Intent) {
        if (notification == null) return
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL,
                context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_HIGH))
        }
        val pending = PendingIntent.getActivity(context, notification.hashCode(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        manager.notify(notification.hashCode(), NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(notification.title ?: context.getString(R.string.app_name))
            .setContentText(notification.body)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build())
        // An open notification list and the main screen's badge reload with the new message.
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("com.garmelin.ACTION_REFRESH_NOTIFICATION_LIST"))
    }

    companion object {
        private const val CHANNEL = "dr_world_notifications"
        const val EXTRA_ACTION = "notification_action"
        const val EXTRA_FROM_NOTIFICATION = "STARTED_FROM_NOTI"
        const val EXTRA_QMS_TYPE = "qms_type"
        const val EXTRA_QMS_MESSAGE = "qms_message"
        const val EXTRA_ROUTE = "ROUTE"
        const val EXTRA_SESSION = "notification_session"
        const val EXTRA_SUBJECT = "SUBJECTID"
        const val EXTRA_TYPE = "notification_type"
        const val EXTRA_LINK = "notification_link"
    }
}
