package com.garmelin.singsys.dow.utils

import android.app.ProgressDialog
import android.content.Context
import com.rcPatient.R

/** The loading dialog a screen shows while a request runs; it cannot be backed out of. */
object ProgressDialogs {
    @Suppress("DEPRECATION")
    fun create(context: Context): ProgressDialog = ProgressDialog(context).apply {
        setMessage(context.getString(R.string.loading))
        setCancelable(false)
    }
}
