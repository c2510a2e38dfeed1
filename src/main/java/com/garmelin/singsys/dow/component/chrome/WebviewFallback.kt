package com.garmelin.singsys.dow.component.chrome

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens the link in whatever app views it (a browser), for devices without Custom Tabs. */
class WebviewFallback : CustomTabActivityHelper.CustomTabFallback {

    override fun openUri(activity: Activity, uri: Uri) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
