/*
 * Wraps AlertDialogs for a settings prompt and a success notice. Each wrapper holds a no-op
 * callback that the caller replaces, and show() builds and displays the dialog. The Activity
 * extensions only build the dialog and run init on it; they never call show() themselves.
 */
package com.garmelin.singsys.dow.util.extensions

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.util.dialog.MessageDialog
import com.rcPatient.R

/** A notice that offers to go to the settings: [onSettings] runs on that button. */
class SettingsConfirmDialog(
    private val activity: Activity,
    private val message: String,
    private val settingsLabel: String,
    private val cancelLabel: String
) {
    /**
     * This is read when the button is clicked, not when the dialog is built, so an action set
     * through onSettings after show() still takes effect; without one, the button only closes the
     * dialog.
     */
    private var settingsAction: () -> Unit = {}

    fun onSettings(action: () -> Unit) {
        settingsAction = action
    }

    fun show(): AlertDialog = AlertDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(settingsLabel) { _, _ -> settingsAction() }
        .setNegativeButton(cancelLabel, null)
        .show()
}

/** A success notice; [onClose] runs when it goes away. */
class SuccessDialog(private val activity: Activity, private val message: String) {
    private var closeAction: () -> Unit = {}

    fun onClose(action: () -> Unit) {
        closeAction = action
    }

    /**
     * The dismiss listener fires however the dialog closes, whether by OK, back or a touch
     * outside, so closeAction runs on every dismissal, not only on OK.
     */
    fun show(): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(R.string.success)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .setOnDismissListener { closeAction() }
        .show()
}

/**
 * init runs on the new dialog before it is returned; this function does not show it.
 */
fun Activity.showMessageDialog(message: String?, init: MessageDialog.() -> Unit): MessageDialog =
    MessageDialog(this, message).apply(init)

fun Activity.showConfirmDialog(
    message: String,
    settingsLabel: String,
    cancelLabel: String,
    init: SettingsConfirmDialog.() -> Unit
): SettingsConfirmDialog = SettingsConfirmDialog(this, message, settingsLabel, cancelLabel).apply(init)

fun Activity.showSuccessDialog(message: String, init: SuccessDialog.() -> Unit): SuccessDialog =
    SuccessDialog(this, message).apply(init)

/** Asks for an appointment's type and preferred days; see [SessionRequestDialog]. */
fun Activity.showSessionRequestDialog(
    submitLabel: String,
    selectedType: String,
    init: SessionRequestDialog.() -> Unit
): SessionRequestDialog = SessionRequestDialog(this, submitLabel, selectedType).apply(init)
