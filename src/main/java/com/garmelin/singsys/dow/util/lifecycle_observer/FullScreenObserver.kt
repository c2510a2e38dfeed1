/*
 * On start, makes an activity draw under a transparent status bar. It clears the
 * translucent-status flag and lets the window draw system bar backgrounds, which statusBarColor
 * needs to take effect. It then sets layout flags so content extends behind the status bar, and
 * makes the bar transparent. Owners that are not activities are ignored.
 */
package com.garmelin.singsys.dow.util.lifecycle_observer

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class FullScreenObserver : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        if (owner is Activity){
            owner.window
                .clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            owner.window
                .addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            owner.window.decorView.systemUiVisibility =
                when {
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. It asks for dark status
                    // bar icons, so only those versions add it.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                    else -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }

            owner.window.statusBarColor = Color.TRANSPARENT
        }
    }
}
