package com.garmelin.singsys.dow.view.dialog

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.rcPatient.R

/** Tells whether the order was cancelled; OK hands [onResult] that outcome and the dialog. */
class CancelDialog(
    private val activity: Activity,
    private val isSuccess: Boolean,
    private val onResult: (Boolean, DialogInterface?) -> Unit
) {
    fun build(): AlertDialog = AlertDialog.Builder(activity)
        .setMessage(if (isSuccess) R.string.msg_covid19_cancel_success else R.string.msg_covid19_cancel_failed)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { dialog, _ -> onResult(isSuccess, dialog) }
        .create()
}
