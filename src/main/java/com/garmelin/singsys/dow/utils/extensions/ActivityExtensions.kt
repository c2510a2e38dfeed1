package com.garmelin.singsys.dow.utils.extensions

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.module.webview.WebviewActivity

/** Opens [cls] with [bundle] as its extras. */
fun Activity.navigateTo(cls: Class<*>, bundle: Bundle? = null) {
    startActivity(Intent(this, cls).apply { bundle?.let { putExtras(it) } })
}

/** The same as [navigateTo]. */
fun Activity.navigateWithExtras(cls: Class<*>, bundle: Bundle) = navigateTo(cls, bundle)

/** Whether every permission asked for was granted. */
fun Map<String, Boolean>.isAllGranted(): Boolean = values.all { it }

/** Opens the health declaration form whose address the server's settings give, if they give one. */
fun Activity.showHealthDeclaration(preferencesHelper: PreferencesHelper) {
    preferencesHelper.getConfig()?.qrScanner?.healthDeclarationFormLocation
        ?.takeIf { it.isNotEmpty() }
        ?.let { WebviewActivity.openHealthDeclaration(this, it) }
}
