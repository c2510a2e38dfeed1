package com.garmelin.singsys.dow.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog

/**
 * Helpers for the dialogs and dialog-like screens of the app.
 */
object DialogHelper {

    object DialogUtils {

        /**
         * Lets go of what a closing dialog screen still holds on the device: the soft keyboard
         * that one of its fields opened.
         */
        fun release(activity: Activity) {
            val focused = activity.currentFocus ?: activity.window?.decorView ?: return
            val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            keyboard?.hideSoftInputFromWindow(focused.windowToken, 0)
            focused.clearFocus()
        }
    }

    /** A message with an OK button that runs the action set with onConfirm; the caller shows it. */
    fun showMessageDialog(
        context: Context,
        message: String,
        config: com.garmelin.singsys.dow.utils.dialog.DialogUtils.ConfirmBuilder.() -> Unit
    ): AlertDialog = com.garmelin.singsys.dow.utils.dialog.DialogUtils.createMessageDialog(context, message) { it.config() }
}
