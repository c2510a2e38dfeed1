package com.garmelin.singsys.dow.utils.dialog

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The app's common dialogs. Each show* function builds the dialog (the caller shows it); its
 * block sets what the dialog's main button does. The other button only closes the dialog.
 */
object DialogUtils {

    /** What a dialog's main button does, under the names that the screens give it. */
    class DialogActions {
        internal var onMain: (() -> Unit)? = null

        fun isSucess(action: () -> Unit) {
            onMain = action
        }

        fun setOnYes(action: () -> Unit) {
            onMain = action
        }

        fun setOnChangeSettings(action: () -> Unit) {
            onMain = action
        }

        fun setOnOk(action: () -> Unit) {
            onMain = action
        }
    }

    private fun actions(block: DialogActions.() -> Unit) = DialogActions().apply(block)

    /** A question: [positiveLabel] runs the block's action, [negativeLabel] or back closes it. */
    fun showConfirmDialog(
        context: Context,
        message: String,
        negativeLabel: String,
        positiveLabel: String,
        onClick: DialogActions.() -> Unit
    ): AlertDialog {
        val actions = actions(onClick)
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setNegativeButton(negativeLabel, null)
            .setPositiveButton(positiveLabel) { _, _ -> actions.onMain?.invoke() }
            .create()
    }

    /**
     * Why a permission is needed, with the icon [iconRes]: [positiveLabel] runs the block's
     * action (ask again, or go to the settings), [negativeLabel] closes it.
     */
    fun showPermissionDialog(
        context: Context,
        title: String,
        iconRes: Int,
        message: String,
        positiveLabel: String,
        negativeLabel: String,
        onClick: DialogActions.() -> Unit
    ): AlertDialog {
        val actions = actions(onClick)
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setIcon(iconRes)
            .setMessage(message)
            .setNegativeButton(negativeLabel, null)
            .setPositiveButton(positiveLabel) { _, _ -> actions.onMain?.invoke() }
            .create()
    }

    /** An error that only OK closes; OK runs the block's action. */
    fun showErrorDialog(context: Context, message: String, onClick: DialogActions.() -> Unit): AlertDialog {
        val actions = actions(onClick)
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> actions.onMain?.invoke() }
            .create()
    }

    /** The same as [showErrorDialog]. */
    fun showErrorCommon(context: Context, message: String, onAction: DialogActions.() -> Unit) =
        showErrorDialog(context, message, onAction)

    /** Keeps a dialog-styled screen open when the user touches outside it. */
    fun disableDismissDialog(activity: Activity) {
        activity.setFinishOnTouchOutside(false)
    }

    /** Lets a touch outside a dialog-styled screen close it again. */
    fun enableDismissDialog(activity: Activity) {
        activity.setFinishOnTouchOutside(true)
    }

    /** The same as [disableDismissDialog]. */
    fun registerCallbacks(activity: Activity) = disableDismissDialog(activity)

    /** The same as [enableDismissDialog]. */
    fun unregisterCallbacks(activity: Activity) = enableDismissDialog(activity)
}
