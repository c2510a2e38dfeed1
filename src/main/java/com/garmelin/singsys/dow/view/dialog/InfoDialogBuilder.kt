package com.garmelin.singsys.dow.view.dialog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.rcPatient.R

/** Tells that the payment did not go through; OK runs [onOk]. */
class InfoDialogBuilder(private val context: Context, private val onOk: () -> Unit) {

    fun build(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.payment_failed_title)
        .setMessage(R.string.payment_failed_message)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
        .create()
}
