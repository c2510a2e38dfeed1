package com.garmelin.singsys.dow.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Ways out to the system for what the app may not do by itself.
 */
object PermissionSettings {

    /** Opens this app's page in the system settings, where a refused permission can be granted. */
    fun openAppSettings(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /** The same as [openAppSettings]. */
    fun gotoSettingPage(activity: Activity) = openAppSettings(activity)
}
