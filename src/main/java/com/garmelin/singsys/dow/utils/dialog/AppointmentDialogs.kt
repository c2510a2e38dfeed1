package com.garmelin.singsys.dow.utils.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.util.extensions.SessionRequestDialog
import com.rcPatient.R

/** What the OK button of a notice does. */
class OkActions {
    internal var ok: () -> Unit = {}

    fun setOkAction(action: () -> Unit) {
        ok = action
    }
}

/** What the two buttons of a question do. */
class ConfirmActions {
    internal var positive: () -> Unit = {}
    internal var negative: () -> Unit = {}

    fun setPositiveAction(action: () -> Unit) {
        positive = action
    }

    fun setNegativeAction(action: () -> Unit) {
        negative = action
    }
}

/** What the choices of an appointment's "more options" do. */
class MoreOptionsActions {
    internal var cancel: () -> Unit = {}
    internal var reschedule: () -> Unit = {}

    fun setOnCancelClick(action: () -> Unit) {
        cancel = action
    }

    fun setOnRescheduleClick(action: () -> Unit) {
        reschedule = action
    }
}

private fun Activity.notice(title: Int, message: String, init: OkActions.() -> Unit): AlertDialog {
    val actions = OkActions().apply(init)
    return AlertDialog.Builder(this)
        .setTitle(title)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, _ -> actions.ok() }
        .create()
}

/** A notice that only OK closes. */
fun Activity.showInfoDialog(message: String, init: OkActions.() -> Unit): AlertDialog =
    notice(R.string.info, message, init)

/** An error that only OK closes. */
fun Activity.showErrorMessageDialog(message: String, init: OkActions.() -> Unit): AlertDialog =
    notice(R.string.error, message, init)

/** A question: [positiveLabel] and [negativeLabel] run the actions that [positive] and [negative] set. */
fun Activity.showConfirmDialog(
    message: String,
    positiveLabel: String,
    negativeLabel: String,
    positive: ConfirmActions.() -> Unit,
    negative: ConfirmActions.() -> Unit
): AlertDialog {
    val actions = ConfirmActions().apply(positive).apply(negative)
    return AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(positiveLabel) { _, _ -> actions.positive() }
        .setNegativeButton(negativeLabel) { _, _ -> actions.negative() }
        .create()
}

/** The other things to do with an appointment: cancel it or ask for other days. */
fun Activity.showMoreOptionsDialog(
    cancel: MoreOptionsActions.() -> Unit,
    reschedule: MoreOptionsActions.() -> Unit
): AlertDialog {
    val actions = MoreOptionsActions().apply(cancel).apply(reschedule)
    val options = arrayOf(getString(R.string.cancel_appointment), getString(R.string.reschedule))
    return AlertDialog.Builder(this)
        .setTitle(R.string.more_options)
        .setItems(options) { _, which -> if (which == 0) actions.cancel() else actions.reschedule() }
        .create()
}

/** Asks for an appointment's type (display text [selectedType] chosen first) and preferred days. */
fun Activity.showSessionTypeDialog(
    submitLabel: String,
    selectedType: String,
    init: SessionRequestDialog.() -> Unit
): SessionRequestDialog = SessionRequestDialog(this, submitLabel, selectedType).apply(init)
