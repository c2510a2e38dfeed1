package com.garmelin.singsys.dow.util.ui

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.braintreepayments.api.dropin.DropInRequest
import com.garmelin.singsys.dow.data.model.Country
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.util.dialog.MessageDialog
import com.garmelin.singsys.dow.view.dialog.AddressDialog

/**
 * A question with a confirming and a going-back button and an optional icon; [onConfirmClick]
 * runs on the confirming one, the other only closes it.
 */
class ConfirmMessageDialog(
    private val context: Context,
    private val message: String?,
    private val positiveText: String,
    private val negativeText: String,
    private val iconId: Int
) {

    private var confirmAction: (() -> Unit)? = null

    fun onConfirmClick(action: () -> Unit) {
        confirmAction = action
    }

    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setMessage(message)
        .apply { if (iconId != 0) setIcon(iconId) }
        .setPositiveButton(positiveText) { _, _ -> confirmAction?.invoke() }
        .setNegativeButton(negativeText, null)
        .show()
}

/** A message with an OK button; the caller sets its action through [init], then shows it. */
fun Activity.showMessageDialog(message: String?, init: (MessageDialog) -> Unit): MessageDialog =
    MessageDialog(this, message).also(init)

/** The same as [showMessageDialog], for a failure. */
fun Activity.showErrorMessageDialog(message: String?, init: (MessageDialog) -> Unit): MessageDialog =
    MessageDialog(this, message).also(init)

fun Activity.showConfirmDialog(
    message: String?,
    positiveText: String,
    negativeText: String,
    iconId: Int = 0,
    init: (ConfirmMessageDialog) -> Unit
): ConfirmMessageDialog = ConfirmMessageDialog(this, message, positiveText, negativeText, iconId).also(init)

/** The dialog to enter a delivery address, filled with [address] and offering [countries]. */
fun showAddressDialog(
    address: Address?,
    countries: List<Country>,
    fragmentManager: FragmentManager,
    init: (AddressDialog) -> Unit
): AddressDialog = AddressDialog.newInstance(address, countries, fragmentManager).also(init)

/**
 * Opens Braintree's Drop-in with the server's client [token]; the chosen payment method comes back
 * to onActivityResult under [requestCode].
 */
fun Activity.startDropInPayment(token: String, requestCode: Int) {
    startActivityForResult(DropInRequest().clientToken(token).getIntent(this), requestCode)
}
