package com.garmelin.singsys.dow.utils.extensions

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** A message with an OK button that runs [onOk]. */
fun buildMessageDialog(context: Context, message: String, onOk: () -> Unit): AlertDialog =
    AlertDialog.Builder(context)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
        .create()
