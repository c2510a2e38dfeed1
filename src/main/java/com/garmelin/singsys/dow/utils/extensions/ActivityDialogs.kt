package com.garmelin.singsys.dow.utils.extensions

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.data.model.ClinicGroup
import com.garmelin.singsys.dow.ui.clinic.adapter.listener.ClinicGroupCallback
import android.widget.Toast
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.utils.dialog.DialogUtils.DialogActions

/** Whether the user lets this app show notifications. */
fun Activity.areNotificationsEnabled(): Boolean = NotificationUtils.isEnabled(this)

/** Closes the on-screen keyboard this view typed into. */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

/** [text] as a link: touching it runs [onClick]. */
fun Activity.buildLinkText(text: String, onClick: () -> Unit): CharSequence =
    SpannableString(text).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

/** A question: [positiveText] runs the block's confirm action, [negativeText] only closes it. */
fun Activity.showConfirmDialog(
    message: String,
    positiveText: String,
    negativeText: String,
    init: DialogActions.() -> Unit
): AlertDialog {
    val actions = DialogActions().apply(init)
    return AlertDialog.Builder(this)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(positiveText) { _, _ -> actions.onMain?.invoke() }
        .setNegativeButton(negativeText) { _, _ -> actions.onOther?.invoke() }
        .create()
}

/** A notice that only [actionText] closes; it runs the block's confirm action. */
fun Activity.showActionDialog(message: String, actionText: String, init: DialogActions.() -> Unit): AlertDialog {
    val actions = DialogActions().apply(init)
    return AlertDialog.Builder(this)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(actionText) { _, _ -> actions.onMain?.invoke() }
        .create()
}

/** An error [message] that OK closes. */
fun Activity.buildErrorDialog(message: String): AlertDialog = DialogUtils.createErrorDialog(this, message)

/** A notice [message] that OK closes. */
fun Activity.buildInfoDialog(message: String): AlertDialog = DialogUtils.createDialog(this, message) {}

/** Shows [message] for a moment. */
fun Activity.showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

/** A notice with an OK button that runs the block's action. */
fun Activity.showMessageDialog(message: String, init: DialogActions.() -> Unit): AlertDialog {
    val actions = DialogActions().apply(init)
    return AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> actions.onMain?.invoke() }
        .create()
}

/** The same as [showMessageDialog]. */
fun Activity.showConfirmDialog(message: String, init: DialogActions.() -> Unit) = showMessageDialog(message, init)

/** The same as [showMessageDialog]. */
fun Activity.messageDialog(message: String, init: DialogActions.() -> Unit) = showMessageDialog(message, init)

/** The same as [showMessageDialog]. */
fun Activity.successDialog(message: String, init: DialogActions.() -> Unit) = showMessageDialog(message, init)

/** An error with an OK button that only closes it. */
fun Activity.errorDialog(message: String) = showMessageDialog(message) {}

/**
 * [linkText] (which may hold a link) to agree to: [proceedText] runs the block's confirm action,
 * cancel only closes it.
 */
fun Activity.showLinkConfirmDialog(linkText: CharSequence, proceedText: String, init: DialogActions.() -> Unit): AlertDialog {
    val actions = DialogActions().apply(init)
    val padding = (16 * resources.displayMetrics.density).toInt()
    val message = TextView(this).apply {
        text = linkText
        movementMethod = LinkMovementMethod.getInstance()
        setPadding(padding, padding, padding, 0)
    }
    return AlertDialog.Builder(this)
        .setView(message)
        .setPositiveButton(proceedText) { _, _ -> actions.onMain?.invoke() }
        .setNegativeButton(android.R.string.cancel, null)
        .create()
}

/** The clinic groups to pick from; the callback hears the pick. */
fun Activity.showClinicGroupDialog(groups: List<ClinicGroup>, init: ClinicGroupDialog.() -> Unit): ClinicGroupDialog =
    ClinicGroupDialog(this, groups).apply(init)

/** A list of clinic groups; picking one tells the [ClinicGroupCallback]. */
class ClinicGroupDialog(context: Context, private val groups: List<ClinicGroup>) {
    private var callback: ClinicGroupCallback? = null

    private val dialog: AlertDialog = AlertDialog.Builder(context)
        .setItems(groups.map { it.name }.toTypedArray()) { _, which ->
            callback?.onClinicGroupClick(groups[which], which)
        }
        .create()

    fun setClinicGroupCallback(callback: ClinicGroupCallback) {
        this.callback = callback
    }

    fun show(): ClinicGroupDialog = also { dialog.show() }

    fun dismissDialog() = dialog.dismiss()
}
