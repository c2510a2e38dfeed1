package com.garmelin.singsys.dow.component.chrome

import android.app.Activity
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent

/**
 * Opens web content in a Custom Tab of the browser that offers them, or through a fallback when
 * no installed browser does.
 */
object CustomTabActivityHelper {

    /** How to open a link when no browser offers Custom Tabs. */
    interface CustomTabFallback {
        fun openUri(activity: Activity, uri: Uri)
    }

    fun openCustomTab(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri, fallback: CustomTabFallback?) {
        val packageName = CustomTabsClient.getPackageName(activity, null)
        if (packageName == null) {
            fallback?.openUri(activity, uri)
            return
        }
        customTabsIntent.intent.setPackage(packageName)
        customTabsIntent.launchUrl(activity, uri)
    }

    /** Opens the PDF at [url] in a Custom Tab, or in the browser when no browser offers one. */
    fun openCustomTabPdfLink(activity: Activity, url: String) {
        openCustomTab(activity, CustomTabsIntent.Builder().build(), Uri.parse(url), WebviewFallback())
    }
}
