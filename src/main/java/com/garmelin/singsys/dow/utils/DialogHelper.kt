package com.garmelin.singsys.dow.utils

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import com.garmelin.singsys.dow.view.dialog.DialogBuilder2
import com.garmelin.singsys.dow.data.model.LanguageCode
import com.rcPatient.R

/**
 * Helpers for the dialogs and dialog-like screens of the app.
 */
object DialogHelper {

    /** A message with an OK button that runs the builder's confirm action (see the app's DialogUtils). */
    fun createMessageDialog(context: Context, message: String, config: com.garmelin.singsys.dow.utils.dialog.DialogUtils.ConfirmBuilder.() -> Unit) =
        com.garmelin.singsys.dow.utils.dialog.DialogUtils.createMessageDialog(context, message) { it.config() }
    /** A message with an OK button that runs the builder's confirm action. */
    fun createAlertDialog(
        context: Context,
        message: String,
        config: (DialogBuilder2) -> Unit
    ): AlertDialog = com.garmelin.singsys.dow.utils.dialog.DialogUtils.createMessageDialog(context, message, config)
    /** An error [message] that only OK closes; [onOk] runs then. */
    fun createErrorDialog(activity: Activity, message: String, onOk: () -> Unit): AlertDialog =
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
            .create()
    /** What the language picker does with the language picked. */
    class LanguageDialogActions {
        internal var selected: (LanguageCode) -> Unit = {}

        fun setOnLanguageSelected(action: (LanguageCode) -> Unit) {
            selected = action
        }
    }

    /** The languages of the app, [current] checked; a pick closes the dialog. */
    fun createLanguageDialog(activity: Activity, current: LanguageCode, config: LanguageDialogActions.() -> Unit): AlertDialog {
        val actions = LanguageDialogActions().apply(config)
        val languages = LanguageCode.values()
        val names = languages.map { it.toLocale().getDisplayLanguage(it.toLocale()) }.toTypedArray()
        return AlertDialog.Builder(activity)
            .setTitle(R.string.settings_language)
            .setSingleChoiceItems(names, languages.indexOf(current)) { dialog, which ->
                dialog.dismiss()
                if (languages[which] != current) actions.selected(languages[which])
            }
            .create()
    }

    /** The two actions of a message that offers to skip or to call. */
    class CallDialogActions {
        internal var skip: () -> Unit = {}
        internal var call: () -> Unit = {}

        fun setOnSkipClick(action: () -> Unit) {
            skip = action
        }

        fun setOnCallClick(action: () -> Unit) {
            call = action
        }
    }

    /** [message] with a [skipLabel] and a [callLabel] button. */
    fun createMessageDialog(
        context: Context,
        message: String,
        skipLabel: String,
        callLabel: String,
        config: CallDialogActions.() -> Unit
    ): AlertDialog {
        val actions = CallDialogActions().apply(config)
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton(skipLabel) { _, _ -> actions.skip() }
            .setPositiveButton(callLabel) { _, _ -> actions.call() }
            .create()
    }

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

        /** Keeps a call screen on, over the lock screen, and wakes the display for it. */
        fun prepareCallScreen(activity: Activity) {
            activity.window.addFlags(CALL_SCREEN_FLAGS)
        }

        /** Lets the display sleep and lock again once the call screen closes. */
        fun releaseCallScreen(activity: Activity) {
            activity.window.clearFlags(CALL_SCREEN_FLAGS)
        }

        @Suppress("DEPRECATION")
        private const val CALL_SCREEN_FLAGS = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON

        /** What an alert's main button does. */
        class AlertActions {
            internal var onPositive: () -> Unit = {}

            fun positiveButton(action: () -> Unit) {
                onPositive = action
            }
        }

        /** An alert with [title] and [message]; [positiveLabel] runs the block's action, Cancel closes it. */
        fun showAlertDialog(
            context: Context,
            positiveLabel: String,
            title: String,
            message: String,
            config: AlertActions.() -> Unit
        ): AlertDialog {
            val actions = AlertActions().apply(config)
            return AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positiveLabel) { _, _ -> actions.onPositive() }
                .setNegativeButton(android.R.string.cancel, null)
                .create()
        }
    }

    object MapUtils {

        /** Runs [action] on each key and value of [map], in the map's order. */
        fun <K, V> forEachEntry(map: Map<K, V>, action: (K, V) -> Unit) {
            map.forEach { (key, value) -> action(key, value) }
        }
    }

    /** A message with an OK button that runs the action set with onConfirm; the caller shows it. */
    fun showMessageDialog(
        context: Context,
        message: String,
        config: com.garmelin.singsys.dow.utils.dialog.DialogUtils.ConfirmBuilder.() -> Unit
    ): AlertDialog = com.garmelin.singsys.dow.utils.dialog.DialogUtils.createMessageDialog(context, message) { it.config() }
}
