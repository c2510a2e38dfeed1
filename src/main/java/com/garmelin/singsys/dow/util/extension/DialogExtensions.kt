package com.garmelin.singsys.dow.util.extension

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.utils.dialog.DialogUtils.DialogActions

/** [text] as a link: touching it runs [onClick]. */
fun Activity.createHeader(text: String, onClick: () -> Unit): CharSequence =
    SpannableString(text).apply {
        setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

/**
 * A question: [positiveText] runs the block's confirm action, [negativeText] or backing out only
 * closes it.
 */
fun Activity.showConfirmDialog(
    message: String,
    positiveText: String,
    negativeText: String,
    actions: DialogActions.() -> Unit
): AlertDialog {
    val dialogActions = DialogActions().apply(actions)
    return AlertDialog.Builder(this)
        .setMessage(message)
        .setPositiveButton(positiveText) { _, _ -> dialogActions.onMain?.invoke() }
        .setNegativeButton(negativeText) { _, _ -> dialogActions.onOther?.invoke() }
        .create()
}

/** A notice with an OK button that runs the block's action. */
fun Activity.showDialog(message: String, init: DialogActions.() -> Unit): AlertDialog = showDialog(this, message, init)

/** A notice with an OK button that runs the block's action. */
fun showDialog(context: Context, message: String, init: DialogActions.() -> Unit): AlertDialog {
    val actions = DialogActions().apply(init)
    return AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok) { _, _ -> actions.onMain?.invoke() }
        .create()
}

/** The same as [showDialog]. */
fun showMessageDialog(context: Context, message: String, init: DialogActions.() -> Unit): AlertDialog = showDialog(context, message, init)

/** The same as [showDialog]. */
fun showWarningDialog(context: Context, message: String, init: DialogActions.() -> Unit): AlertDialog = showDialog(context, message, init)

/** The same as [showDialog]. */
fun Activity.messageDialog(message: String, init: DialogActions.() -> Unit): AlertDialog = showDialog(this, message, init)

/** The same as [showDialog]. */
fun Activity.alertDialog(message: String, init: DialogActions.() -> Unit): AlertDialog = showDialog(this, message, init)

/** A notice that only [okText] closes; it runs the block's confirm action. */
fun Activity.showAlertDialog(message: String, okText: String, actions: DialogActions.() -> Unit): AlertDialog {
    val dialogActions = DialogActions().apply(actions)
    return AlertDialog.Builder(this)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(okText) { _, _ -> dialogActions.onMain?.invoke() }
        .create()
}

/**
 * [title] over the points of [listStr], with [header] (which may hold a link) above them:
 * [positiveText] (on the [positiveImage] background) runs the block's action, [negativeText] only
 * closes it.
 */
fun Activity.showListDialog(
    header: CharSequence,
    title: String,
    listStr: Array<String>,
    positiveText: String,
    negativeText: String,
    positiveImage: Int,
    init: DialogActions.() -> Unit
): AlertDialog {
    val actions = DialogActions().apply(init)
    val padding = (16 * resources.displayMetrics.density).toInt()
    val content = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(padding, padding / 2, padding, 0)
        addView(TextView(context).apply {
            text = header
            movementMethod = LinkMovementMethod.getInstance()
        })
        listStr.forEach { point -> addView(TextView(context).apply { text = "\u2022 $point" }) }
    }
    return AlertDialog.Builder(this)
        .setTitle(title)
        .setView(content)
        .setPositiveButton(positiveText) { _, _ -> actions.onMain?.invoke() }
        .setNegativeButton(negativeText, null)
        .create()
        .apply { setOnShowListener { getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundResource(positiveImage) } }
}
