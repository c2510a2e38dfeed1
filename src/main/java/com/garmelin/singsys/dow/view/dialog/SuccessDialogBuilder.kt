/*
 * Builds the paid-order dialog, with orderId filled into the message.
 */
package com.garmelin.singsys.dow.view.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.rcPatient.R

/** Tells that the order [orderId] is paid; OK runs [onOk]. */
class SuccessDialogBuilder(private val context: Context, private val onOk: () -> Unit, private val orderId: String) {

    /**
     * Not cancelable: back and outside taps do nothing, so the user leaves only through OK, which
     * runs onOk.
     */
    fun build(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.payment_success_title)
        .setMessage(context.getString(R.string.payment_success_message, orderId))
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
        .create()
}
