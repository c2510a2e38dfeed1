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

    /** Shows [message] in a short toast. */
    fun show(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
