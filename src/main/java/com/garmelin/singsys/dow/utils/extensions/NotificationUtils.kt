package com.garmelin.singsys.dow.utils.extensions

import android.content.Context
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat

/**
 * Short notices to the user.
 */
object NotificationUtils {

    /** Whether the user lets this app show notifications (a call or a doctor's answer comes as one). */
    fun isEnabled(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Shows [message] in a long toast. */
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    fun showToast(context: Context, messageRes: Int) {
        Toast.makeText(context, messageRes, Toast.LENGTH_SHORT).show()
    }

    /** Whether the user lets this app post notifications. */
    fun isNotificationEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
    /** Shows [message] in a short toast. */
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
    /** True when the user lets this app show notifications. */
    fun isPushEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
    /** Shows the string [messageRes] in a long toast. */
    fun showMessage(context: Context, messageRes: Int) = showMessage(context, context.getString(messageRes))
    /** Shows [message], the outcome of something that worked, in a short toast. */
    fun showSuccess(context: Context, message: String) = show(context, message)
}
