package com.garmelin.singsys.dow.utils.extension

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.util.extension.showDialog
import com.garmelin.singsys.dow.util.format.FloatFormatter
import com.garmelin.singsys.dow.utils.dialog.DialogUtils.DialogActions

/** A reading as the app shows it, see [FloatFormatter]. */
fun format(value: Float): String = FloatFormatter.format(value)

/** A notice with an OK button that runs the block's action. */
fun Activity.showMessage(message: String, init: DialogActions.() -> Unit): AlertDialog = showDialog(this, message, init)

/** The same as [showMessage]. */
fun showWarning(context: Context, message: String, init: DialogActions.() -> Unit): AlertDialog = showDialog(context, message, init)
