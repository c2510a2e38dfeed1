package com.garmelin.singsys.dow.view.dialog

import android.content.Context
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog

/** A spinner that nothing but the code closes, while a payment is made. */
class LoadingDialogBuilder(private val context: Context) {

    fun build(): AlertDialog = AlertDialog.Builder(context)
        .setView(ProgressBar(context))
        .setCancelable(false)
        .create()
}
