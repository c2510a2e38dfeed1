package com.garmelin.singsys.dow.component.chrome

import android.app.Activity
import android.content.Intent
import android.net.Uri

/** Opens a page that no Custom Tab can show in whatever app the device views web pages with. */
class WebviewFallback : CustomTabActivityHelper.CustomTabFallback {
    override fun openUri(activity: Activity, uri: Uri) {
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
