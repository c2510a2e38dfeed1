package com.garmelin.singsys.dow.utils.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.view.dialog.NoticeProceedPayDialog
import com.rcPatient.R
import com.twilio.audioswitch.AudioDevice
import java.util.WeakHashMap

/**
 * The app's dialogs. Each is built with a lambda that sets its actions on a builder (the caller
 * shows it); the other button only closes the dialog. Dialogs of a registered activity are
 * dismissed when it unregisters, so none outlives its screen.
 */
object DialogUtils {

    /** Actions of a dialog with one confirming button. */
    class ConfirmBuilder {
        internal var confirm: () -> Unit = {}

        fun onConfirm(action: () -> Unit) {
            confirm = action
        }
    }

    /** Actions of the audio device picker. */
    class AudioDeviceBuilder {
        internal var deviceSelected: (AudioDevice) -> Unit = {}

        fun onDeviceSelected(action: (AudioDevice) -> Unit) {
            deviceSelected = action
        }
    }

    private val activityDialogs = WeakHashMap<Activity, MutableList<AlertDialog>>()

    fun registerActivity(activity: Activity) {
        activityDialogs.getOrPut(activity) { mutableListOf() }
    }

    /** Dismisses the dialogs still showing on [activity] and forgets it. */
    fun unregisterActivity(activity: Activity) {
        activityDialogs.remove(activity)?.filter { it.isShowing }?.forEach { it.dismiss() }
    }

    /** A message with an OK button that runs the builder's confirm action. */
    fun createMessageDialog(context: Context, message: String, config: (ConfirmBuilder) -> Unit): AlertDialog {
        val builder = ConfirmBuilder().also(config)
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> builder.confirm() }
            .create()
            .tracked(context)
    }

    /** Asks whether to end the call; ending runs the builder's confirm action. */
    fun createEndCallDialog(activity: Activity, config: (ConfirmBuilder) -> Unit): AlertDialog {
        val builder = ConfirmBuilder().also(config)
        return AlertDialog.Builder(activity)
            .setMessage(R.string.incall_end_call_message)
            .setPositiveButton(R.string.incall_end_call) { _, _ -> builder.confirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
            .tracked(activity)
    }

    /** Lists [devices] by name with [selectedPosition] checked; a pick closes the dialog. */
    fun createAudioDeviceDialog(
        activity: Activity,
        devices: List<AudioDevice>,
        selectedPosition: Int,
        config: (AudioDeviceBuilder) -> Unit
    ): AlertDialog {
        val builder = AudioDeviceBuilder().also(config)
        val names = devices.map { it.name }.toTypedArray()
        return AlertDialog.Builder(activity)
            .setTitle(R.string.incall_audio_device_title)
            .setSingleChoiceItems(names, selectedPosition) { dialog, which ->
                builder.deviceSelected(devices[which])
                dialog.dismiss()
            }
            .create()
            .tracked(activity)
    }

    private fun AlertDialog.tracked(context: Context): AlertDialog = also { dialog ->
        (context as? Activity)?.let { activityDialogs[it]?.add(dialog) }
    }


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

    /** After a consultation: the notice that leads to the summary and payment of [sessionId]. */
    fun showPaymentProceedDialog(activity: Activity, sessionId: String?) {
        activity.startActivity(
            Intent(activity, NoticeProceedPayDialog::class.java).putExtra("INTENT_SESSION_ID", sessionId)
        )
    }
}
