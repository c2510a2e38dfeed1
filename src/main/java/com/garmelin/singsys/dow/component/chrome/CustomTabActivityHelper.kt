package com.garmelin.singsys.dow.component.chrome

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsService

/**
 * Opens links in a Custom Tab of a browser that offers them, else through a fallback (the app's
 * own web view).
 */
object CustomTabActivityHelper {

    /** What opens a link when no browser offers Custom Tabs. */
    interface CustomTabFallback {
        fun openUri(activity: Activity, uri: Uri)
    }

    /** Opens [uri] in a Custom Tab built by [customTabsIntent]; without one, [fallback] opens it. */
    @JvmStatic
    fun openCustomTab(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri, fallback: CustomTabFallback?) {
        val packageName = customTabsPackage(activity)
        if (packageName == null) {
            fallback?.openUri(activity, uri)
        } else {
            customTabsIntent.intent.setPackage(packageName)
            customTabsIntent.launchUrl(activity, uri)
        }
    }

    /** A browser that offers Custom Tabs, or null. */
    private fun customTabsPackage(activity: Activity): String? {
        val service = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        return activity.packageManager.queryIntentServices(service, 0).firstOrNull()?.serviceInfo?.packageName
    }
}
