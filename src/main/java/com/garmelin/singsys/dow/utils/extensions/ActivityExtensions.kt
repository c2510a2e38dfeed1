package com.garmelin.singsys.dow.utils.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.module.webview.WebviewActivity

/** Opens [cls] with [bundle] as its extras. */
fun Activity.navigateTo(cls: Class<*>, bundle: Bundle? = null) {
    startActivity(Intent(this, cls).apply { bundle?.let { putExtras(it) } })
}

/** The two actions of [showConfirmDialog]. */
class ConfirmDialogActions {
    var positive: () -> Unit = {}
    var negative: () -> Unit = {}

    fun setPositiveAction(action: () -> Unit) {
        positive = action
    }

    fun setNegativeAction(action: () -> Unit) {
        negative = action
    }
}

/** A dialog that only its buttons close, with [message] and the [positive] and [negative] buttons. */
fun Activity.showConfirmDialog(
    message: String,
    positive: String,
    negative: String,
    config: ConfirmDialogActions.() -> Unit
): AlertDialog {
    val actions = ConfirmDialogActions().apply(config)
    return AlertDialog.Builder(this)
        .setMessage(message)
        .setCancelable(false)
        .setPositiveButton(positive) { _, _ -> actions.positive() }
        .setNegativeButton(negative) { _, _ -> actions.negative() }
        .create()
}

/** Opens the health declaration form whose address the server's settings give, if they give one. */
fun Activity.showHealthDeclaration(preferencesHelper: PreferencesHelper) {
    preferencesHelper.getConfig()?.qrScanner?.healthDeclarationFormLocation
        ?.takeIf { it.isNotEmpty() }
        ?.let { WebviewActivity.openHealthDeclaration(this, it) }
}
