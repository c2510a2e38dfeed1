package com.garmelin.singsys.dow.utils

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.view.dialog.DialogBuilder2

/**
 * Helpers for the dialogs and dialog-like screens of the app.
 */
object DialogHelper {

    /** A message with an OK button that runs the builder's confirm action. */
    fun createAlertDialog(
        context: Context,
        message: String,
        config: (DialogBuilder2) -> Unit
    ): AlertDialog = com.garmelin.singsys.dow.utils.dialog.DialogUtils.createMessageDialog(context, message, config)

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
