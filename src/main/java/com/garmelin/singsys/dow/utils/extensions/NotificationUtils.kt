package com.garmelin.singsys.dow.utils.extensions

import android.content.Context
import android.widget.Toast

/**
 * Short notices to the user.
 */
object NotificationUtils {

    /** Shows [message] in a long toast. */
    fun showMessage(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    /** Shows the string [messageRes] in a long toast. */
    fun showMessage(context: Context, messageRes: Int) = showMessage(context, context.getString(messageRes))
}
