package com.garmelin.singsys.dow.view.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.rcPatient.R

/** Asks whether to pay the full price although the promo code could not be applied. */
class ConfirmPaymentDialogBuilder(private val context: Context, private val onConfirm: () -> Unit) {

    fun build(): AlertDialog = AlertDialog.Builder(context)
        .setMessage(R.string.payment_confirm_without_promo)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.payment_pay) { _, _ -> onConfirm() }
        .create()
}
