package com.garmelin.singsys.dow.util.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.garmelin.singsys.dow.data.model.Country
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.view.dialog.AddressDialog
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingCallDialog

/**
 * A message with a single OK button. It cannot be dismissed otherwise, so [onOkClick] runs
 * whenever it goes away.
 */
class MessageDialog(private val context: Context, private val message: String?) {

    private var okAction: (() -> Unit)? = null

    fun onOkClick(action: () -> Unit) {
        okAction = action
    }

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, _ -> okAction?.invoke() }
        .show()
}

/**
 * A question with a title and two buttons; [onPositiveClick] runs on the positive one, the
 * negative one only closes it.
 */
class ConfirmDialog(
    private val context: Context,
    private val title: String,
    private val message: String?,
    private val positiveButton: String,
    private val negativeButton: String
) {

    private var positiveAction: (() -> Unit)? = null

    fun onPositiveClick(action: () -> Unit) {
        positiveAction = action
    }

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButton) { _, _ -> positiveAction?.invoke() }
        .setNegativeButton(negativeButton, null)
        .show()
}

fun Activity.createMessageDialog(message: String?, init: MessageDialog.() -> Unit): MessageDialog =
    MessageDialog(this, message).apply(init)

fun Activity.createConfirmDialog(
    title: String,
    message: String?,
    positiveButton: String,
    negativeButton: String,
    init: ConfirmDialog.() -> Unit
): ConfirmDialog = ConfirmDialog(this, title, message, positiveButton, negativeButton).apply(init)

/**
 * The dialog to enter a delivery address, filled with [address] and offering [countries]; it
 * shows itself through [fragmentManager].
 */
fun createAddressDialog(
    address: Address?,
    countries: List<Country>,
    fragmentManager: FragmentManager,
    init: AddressDialog.() -> Unit
): AddressDialog = AddressDialog.newInstance(address, countries, fragmentManager).apply(init)

/** Asks the patient to rate the doctor of the session that has just ended. */
fun Activity.showRatingDialog(doctorId: String?, sessionId: String?) {
    startActivity(
        Intent(this, RatingCallDialog::class.java)
            .putExtra("INTENT_DOCTOR_ID", doctorId)
            .putExtra("INTENT_SESSION_ID", sessionId)
    )
}
