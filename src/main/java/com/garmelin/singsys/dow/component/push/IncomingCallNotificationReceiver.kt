/*
 * Cancels the notification whose id arrives in the EXTRA_NOTI_ID int extra. A missing extra (read
 * as -1), a null intent or a null context cancels nothing.
 */
package com.garmelin.singsys.dow.component.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.garmelin.singsys.dow.utils.AppLogger

class IncomingCallNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLogger.logDebug("onReceive$intent")
        val notiId = intent?.getIntExtra("EXTRA_NOTI_ID", -1)
        if (notiId == null || notiId == -1) return

        context?.also {
            NotificationManagerCompat.from(it).cancel(notiId)
        }
    }

}
