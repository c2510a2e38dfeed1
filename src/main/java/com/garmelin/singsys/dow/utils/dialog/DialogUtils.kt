package com.garmelin.singsys.dow.utils.dialog

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.garmelin.singsys.dow.module.profile.ImagecropingActivity
import com.garmelin.singsys.dow.view.dialog.NoticeProceedPayDialog
import com.garmelin.singsys.dow.view.dialog.rating_queue.RatingQueueDialog
import java.io.File
import android.os.Bundle
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import com.braintreepayments.api.dropin.DropInRequest
import androidx.appcompat.app.AlertDialog
import com.rcPatient.R
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.twilio.audioswitch.AudioDevice
import java.util.Calendar
import java.util.Date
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

    /** Lets a dialog-themed screen span the display's width, as tall as its content. */
    fun setupDialogWindow(activity: Activity) {
        activity.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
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

        /** What the other button (or backing out) does. */
        internal var onOther: (() -> Unit)? = null

        fun onConfirm(action: () -> Unit) {
            onMain = action
        }

        fun onCancel(action: () -> Unit) {
            onOther = action
        }

        fun setOnPositive(action: () -> Unit) {
            onMain = action
        }

        fun setOnNegative(action: () -> Unit) {
            onOther = action
        }

        fun setOnPrimaryAction(action: () -> Unit) {
            onMain = action
        }

        fun setAction(action: () -> Unit) {
            onMain = action
        }

        fun onOk(action: () -> Unit) {
            onMain = action
        }

        /** For a dialog that only OK closes: what closing it does. */
        fun onDismiss(action: () -> Unit) {
            onMain = action
        }

        /** The same as [onDismiss]. */
        fun setOnDismiss(action: () -> Unit) {
            onMain = action
        }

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

        fun onPositiveClick(action: () -> Unit) {
            onMain = action
        }

        fun onPositive(action: () -> Unit) {
            onMain = action
        }

        fun setOnConfirm(action: () -> Unit) {
            onMain = action
        }

        fun onNegativeClick(action: () -> Unit) {
            onOther = action
        }

        fun setOnCancel(action: () -> Unit) {
            onOther = action
        }

        fun setPositiveAction(action: () -> Unit) {
            onMain = action
        }

        fun setNegativeAction(action: () -> Unit) {
            onOther = action
        }

        internal var onAnswer: ((Boolean) -> Unit)? = null

        /** The user's answer: true for OK, false for Cancel (which the dialog then offers). */
        fun onResult(action: (Boolean) -> Unit) {
            onAnswer = action
        }
        fun onConfirmClick(action: () -> Unit) {
            onMain = action
        }

        fun setPositiveListener(action: () -> Unit) {
            onMain = action
        }

        fun setPositiveButton(action: () -> Unit) {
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
            .setNegativeButton(negativeLabel) { _, _ -> actions.onOther?.invoke() }
            .setOnCancelListener { actions.onOther?.invoke() }
            .setPositiveButton(positiveLabel) { _, _ -> actions.onMain?.invoke() }
            .create()
            .tracked(context)
    }

    /**
     * A question with the icon [imageRes] and the text [messageHtml]: [positiveText] runs the
     * block's positive action, [negativeText] its negative one; it cannot be backed out of.
     */
    fun showConfirmDialog(
        activity: Activity,
        messageHtml: CharSequence,
        positiveText: String,
        negativeText: String,
        imageRes: Int,
        onClick: DialogActions.() -> Unit
    ): AlertDialog {
        val actions = actions(onClick)
        return AlertDialog.Builder(activity)
            .setIcon(imageRes)
            .setMessage(messageHtml)
            .setCancelable(false)
            .setPositiveButton(positiveText) { _, _ -> actions.onMain?.invoke() }
            .setNegativeButton(negativeText) { _, _ -> actions.onOther?.invoke() }
            .create()
            .tracked(activity)
    }

    /**
     * The appointment a nurse booked instead of the call, from [timeStart] to [timeEnd]; its
     * button runs the block's primary action.
     */
    fun showAppointmentDialog(
        activity: Activity,
        timeStart: Date,
        timeEnd: Date,
        onClick: DialogActions.() -> Unit
    ): AlertDialog {
        val actions = actions(onClick)
        val message = activity.getString(
            R.string.videocall_appointment_scheduled,
            DateFormatter.formatDate(timeStart),
            DateFormatter.formatTime(timeStart),
            DateFormatter.formatTime(timeEnd)
        )
        return AlertDialog.Builder(activity)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(R.string.videocall_view_appointment) { _, _ -> actions.onMain?.invoke() }
            .create()
            .tracked(activity)
    }

    /**
     * The reasons a patient may give for declining, one to pick: confirming with a reason runs
     * [DeclineReasonDialog.setOnConfirm]'s action, declining without one its other action.
     */
    fun showDeclineReasonDialog(
        activity: Activity,
        title: String,
        reasons: List<String>,
        init: DeclineReasonDialog.() -> Unit
    ): DeclineReasonDialog = DeclineReasonDialog(activity, title, reasons).apply(init)

    /** The reasons to decline; a pick is needed before confirming does anything. */
    class DeclineReasonDialog(activity: Activity, title: String, private val reasons: List<String>) {
        private var confirm: (String) -> Unit = {}
        private var decline: () -> Unit = {}
        private var picked = ""

        private val dialog: AlertDialog = AlertDialog.Builder(activity)
            .setTitle(title)
            .setCancelable(false)
            .setSingleChoiceItems(reasons.toTypedArray(), -1) { _, which -> picked = reasons[which] }
            .setPositiveButton(R.string.confirm, null)
            .setNegativeButton(R.string.decline) { _, _ -> decline() }
            .create()
            .tracked(activity)

        /** Runs with the reason picked ("" when none is). */
        fun setOnConfirm(action: (String) -> Unit) {
            confirm = action
        }

        fun setOnDecline(action: () -> Unit) {
            decline = action
        }

        fun show(): DeclineReasonDialog {
            dialog.show()
            // Confirming leaves the dialog open; the action decides whether to close it.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { confirm(picked) }
            return this
        }

        fun dismiss() = dialog.dismiss()
    }

    /** The same as [registerActivity]. */
    fun registerEventBus(activity: Activity) = registerActivity(activity)

    /** The same as [unregisterActivity]. */
    fun unregisterEventBus(activity: Activity) = unregisterActivity(activity)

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
            .tracked(context)
    }

    /** An error that only OK closes; OK runs the block's action. */
    fun showErrorDialog(context: Context, message: String, onClick: DialogActions.() -> Unit): AlertDialog {
        val actions = actions(onClick)
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> actions.onMain?.invoke() }
            .create()
            .tracked(context)
    }

    /** The same as [showErrorDialog]. */
    fun showErrorCommon(context: Context, message: String, onAction: DialogActions.() -> Unit) =
        showErrorDialog(context, message, onAction)

    /** A message with an OK button that runs the block's action. */
    fun showDialog(context: Context, message: String, onClick: DialogActions.() -> Unit): AlertDialog {
        val actions = actions(onClick)
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                actions.onMain?.invoke()
                actions.onAnswer?.invoke(true)
            }
            .apply { actions.onAnswer?.let { answer -> setNegativeButton(android.R.string.cancel) { _, _ -> answer(false) } } }
            .create()
            .tracked(context)
    }

    /** The same as [showDialog]. */
    fun showMessageDialog(context: Context, message: String, onClick: DialogActions.() -> Unit) =
        showDialog(context, message, onClick)

    /** Shows the QR code [qrCode] large enough to be scanned; [onClose] runs when it goes away. */
    fun createQrDialog(activity: Activity, qrCode: Bitmap, onClose: () -> Unit): AlertDialog {
        val image = ImageView(activity).apply {
            id = R.id.iv_qr_dialog_code
            setImageBitmap(qrCode)
            adjustViewBounds = true
        }
        return AlertDialog.Builder(activity)
            .setView(image)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { onClose() }
            .create()
            .tracked(activity)
    }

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

    /** Actions of a dialog that offers a call: [onSkip] for the other way, [onConfirm] to call. */
    class CallBuilder {
        internal var skip: () -> Unit = {}
        internal var confirm: () -> Unit = {}

        fun onSkip(action: () -> Unit) {
            skip = action
        }

        fun onConfirm(action: () -> Unit) {
            confirm = action
        }
    }

    /** A question whose [positiveLabel] runs the builder's confirm action; [negativeLabel] closes it. */
    fun createConfirmDialog(
        context: Context,
        message: String,
        positiveLabel: String,
        negativeLabel: String,
        config: ConfirmBuilder.() -> Unit
    ): AlertDialog {
        val builder = ConfirmBuilder().apply(config)
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positiveLabel) { _, _ -> builder.confirm() }
            .setNegativeButton(negativeLabel, null)
            .create()
            .tracked(context)
    }

    /**
     * A question: [positiveLabel] runs the first block's action, [negativeLabel] the second
     * block's other action.
     */
    fun buildConfirmDialog(
        context: Context,
        message: String,
        positiveLabel: String,
        negativeLabel: String,
        onRightClick: DialogActions.() -> Unit,
        onLeftClick: DialogActions.() -> Unit
    ): AlertDialog {
        val right = actions(onRightClick)
        val left = actions(onLeftClick)
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positiveLabel) { _, _ -> right.onMain?.invoke() }
            .setNegativeButton(negativeLabel) { _, _ -> left.onOther?.invoke() }
            .create()
            .tracked(context)
    }

    /** The same as [buildConfirmDialog]. */
    fun createConfirmDialog(
        context: Context, message: String, positiveLabel: String, negativeLabel: String,
        onRightClick: DialogActions.() -> Unit, onLeftClick: DialogActions.() -> Unit
    ) = buildConfirmDialog(context, message, positiveLabel, negativeLabel, onRightClick, onLeftClick)

    /** The same as [buildConfirmDialog]. */
    fun showConfirmDialog(
        context: Context, message: String, positiveLabel: String, negativeLabel: String,
        onRightClick: DialogActions.() -> Unit, onLeftClick: DialogActions.() -> Unit
    ) = buildConfirmDialog(context, message, positiveLabel, negativeLabel, onRightClick, onLeftClick)

    /** What a picked date does. */
    class DateBuilder {
        internal var picked: (String) -> Unit = {}

        fun setListener(action: (String) -> Unit) {
            picked = action
        }

        fun setOnSelectedCallback(action: (String) -> Unit) {
            picked = action
        }
    }

    /**
     * A date to pick under [title], opening on [date] ("dd MMM yyyy"; today when empty); the
     * picked date goes to the builder's action in the same form.
     */
    fun createDatePickerDialog(context: Context, date: String, title: String, config: DateBuilder.() -> Unit): DatePickerDialog {
        val builder = DateBuilder().apply(config)
        val shown = Calendar.getInstance().apply { DateFormatter.parseDate(date)?.let { time = it } }
        return DatePickerDialog(context, { _, year, month, day ->
            builder.picked(DateFormatter.formatDate(shown.apply { set(year, month, day) }.time))
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH)).apply { setTitle(title) }
    }

    /** The same as [createDatePickerDialog]. */
    fun createDateDialog(context: Context, date: String, title: String, config: DateBuilder.() -> Unit) =
        createDatePickerDialog(context, date, title, config)

    /** An error with an OK button that closes it and then runs the block's action. */
    fun buildErrorDialog(context: Context, message: String, onClick: DialogActions.() -> Unit) =
        createErrorDialog(context, message, onClick)

    /** A notice titled [title] whose OK button runs the block's action. */
    fun createDialogWithTitle(context: Context, title: String, onClick: DialogActions.() -> Unit): AlertDialog {
        val actions = actions(onClick)
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> actions.onMain?.invoke() }
            .create()
            .tracked(context)
    }

    /** An action to confirm: [actionLabel] runs it, Cancel closes the dialog. */
    fun createActionDialog(context: Context, message: String, actionLabel: String, config: ConfirmBuilder.() -> Unit) =
        createConfirmDialog(context, message, actionLabel, context.getString(android.R.string.cancel), config)

    /** Offers a call: [callLabel] runs the confirm action, [skipLabel] the skip action. */
    fun createCallDialog(
        context: Context,
        message: String,
        skipLabel: String,
        callLabel: String,
        config: CallBuilder.() -> Unit
    ): AlertDialog {
        val builder = CallBuilder().apply(config)
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(callLabel) { _, _ -> builder.confirm() }
            .setNegativeButton(skipLabel) { _, _ -> builder.skip() }
            .create()
            .tracked(context)
    }

    /** The privacy policy under [title]: [policyLabel] runs [onOpenPolicy], [consentLabel] closes it. */
    fun createPolicyDialog(
        context: Context,
        title: String,
        policyLabel: String,
        description: String,
        consentLabel: String,
        onOpenPolicy: () -> Unit
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(description)
        .setCancelable(false)
        .setPositiveButton(consentLabel, null)
        .setNeutralButton(policyLabel) { _, _ -> onOpenPolicy() }
        .create()
        .tracked(context)

    /** An error with an OK button that closes it. */
    fun createErrorDialog(context: Context, message: String): AlertDialog = createErrorDialog(context, message) {}

    /** An error with an OK button that closes it and then runs the block's action. */
    fun createErrorDialog(context: Context, message: String, onClick: DialogActions.() -> Unit): AlertDialog {
        val actions = actions(onClick)
        return AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> actions.onMain?.invoke() }
            .create()
            .tracked(context)
    }

    fun launchActivity(activity: Activity, cls: Class<*>) = startActivity(activity, cls, null)

    fun launchActivityWithExtras(activity: Activity, cls: Class<*>, extras: Bundle) = startActivity(activity, cls, extras)

    /**
     * Registers, on [activity], the cropping screen's result: the cropped image as Base64 goes to
     * [onCropped]. Registered before the activity starts, like every activity result.
     */
    fun registerCropLauncher(activity: ComponentActivity, onCropped: (String) -> Unit): ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val path = result.data?.getStringExtra("filepath")
            if (result.resultCode == Activity.RESULT_OK && path != null) {
                onCropped(Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP))
            }
        }

    /** Opens the cropping screen on the picked image [uri], copied to the cache first. */
    fun launchCrop(activity: Activity, uri: Uri, launcher: ActivityResultLauncher<Intent>) {
        val file = File(activity.cacheDir, "picked_image")
        activity.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        launcher.launch(Intent(activity, ImagecropingActivity::class.java).putExtra("filepath", file.absolutePath))
    }

    /** Asks the user to rate their visit of the queue number [queueId]. */
    fun showRatingDialog(activity: Activity, queueId: String) {
        activity.startActivity(Intent(activity, RatingQueueDialog::class.java).putExtra("INTENT_QUEUE_ID", queueId))
    }

    /** After a consultation: asks the user to go on to pay for session [sessionId]. */
    fun showPaymentProceedDialog(activity: Activity, sessionId: String?) {
        activity.startActivity(Intent(activity, NoticeProceedPayDialog::class.java).putExtra("INTENT_SESSION_ID", sessionId))
    }

    /** A notice with an OK button that runs [action]. */
    fun showNoticeDialog(context: Context, message: String, action: () -> Unit): AlertDialog =
        createDialog(context, message, action).tracked(context)

    /** A message whose OK button runs [onOk]. */
    fun createDialog(context: Context, message: String, onOk: () -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
            .create()


    /**
     * A question titled [title] that explains [message]: [positiveLabel] runs the block's action,
     * cancel or back closes it.
     */
    fun showConfirmDialog(
        context: Context,
        title: String,
        message: CharSequence,
        positiveLabel: String,
        onClick: DialogActions.() -> Unit
    ): AlertDialog {
        val actions = actions(onClick)
        return AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(positiveLabel) { _, _ -> actions.onMain?.invoke() }
            .create()
            .tracked(context)
    }

    /** Opens [cls] from [activity] with [bundle] as its extras. */
    fun startActivity(activity: Activity, cls: Class<*>, bundle: Bundle?) {
        activity.startActivity(Intent(activity, cls).apply { bundle?.let { putExtras(it) } })
    }

    /** The same as [startActivity]. */
    fun openActivity(activity: Activity, cls: Class<*>, bundle: Bundle? = null) = startActivity(activity, cls, bundle)

    /** The same as [startActivity]. */
    fun openActivityWithBundle(activity: Activity, cls: Class<*>, bundle: Bundle) = startActivity(activity, cls, bundle)

    /**
     * Opens Braintree's Drop-in to pick or enter a way to pay, with the server's [clientToken];
     * its result comes back to [activity] under [requestCode].
     */
    fun launchDropIn(activity: Activity, clientToken: String, requestCode: Int) {
        activity.startActivityForResult(DropInRequest().clientToken(clientToken).getIntent(activity), requestCode)
    }
}
