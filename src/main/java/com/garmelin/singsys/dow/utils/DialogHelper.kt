package com.garmelin.singsys.dow.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog

/**
 * Helpers for the dialogs and dialog-like screens of the app.
 */
object DialogHelper {

    /** An error [message] that only OK closes; [onOk] runs then. */
    fun createErrorDialog(activity: Activity, message: String, onOk: () -> Unit): AlertDialog =
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
            .create()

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
}
