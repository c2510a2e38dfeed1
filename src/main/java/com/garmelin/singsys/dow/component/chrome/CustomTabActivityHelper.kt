package com.garmelin.singsys.dow.component.chrome

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService

/**
 * Opens web pages in a Custom Tab of the device's browser, or through a fallback when no browser
 * on the device offers Custom Tabs.
 */
object CustomTabActivityHelper {

    /** What to do with a page when no Custom Tab can show it. */
    interface CustomTabFallback {
        fun openUri(activity: Activity, uri: Uri)
    }

    /** Shows [uri] in a Custom Tab built by [customTabsIntent]; without one, [fallback] opens it. */
    fun openCustomTab(
        activity: Activity,
        customTabsIntent: CustomTabsIntent,
        uri: Uri,
        fallback: CustomTabFallback?
    ) {
        val services = activity.packageManager.queryIntentServices(
            Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION), 0
        )
        val packageName = services.firstOrNull()?.serviceInfo?.packageName
        if (packageName == null) {
            fallback?.openUri(activity, uri)
            return
        }
        customTabsIntent.intent.setPackage(packageName)
        customTabsIntent.launchUrl(activity, uri)
    }
}
