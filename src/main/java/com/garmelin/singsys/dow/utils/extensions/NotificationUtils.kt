package com.garmelin.singsys.dow.utils.extensions

import android.content.Context
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat

/**
 * Short notices to the user.
 */
object NotificationUtils {

    /** Shows [message] in a long toast. */
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /** True when the user lets this app show notifications. */
    fun isPushEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
