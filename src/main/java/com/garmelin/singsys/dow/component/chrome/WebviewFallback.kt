package com.garmelin.singsys.dow.component.chrome

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.garmelin.singsys.dow.module.webview.WebviewActivity

/** Opens a link in the app's own web view when no browser offers Custom Tabs. */
class WebviewFallback : CustomTabActivityHelper.CustomTabFallback {

    override fun openUri(activity: Activity, uri: Uri) {
        activity.startActivity(Intent(activity, WebviewActivity::class.java)
            .putExtra("title", "")
            .putExtra("show", false)
            .putExtra("url", uri.toString()))
    }
}
