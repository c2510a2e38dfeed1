/*
 * Forces an activity's font scale back to 1.0 when it is created and each time it resumes, so
 * sp-sized text ignores the system font size setting. The resources configuration and display
 * metrics are changed in place and then pushed back through the API that matches the running SDK
 * level.
 */
package com.garmelin.singsys.dow.util.lifecycle_observer

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class AdjustFontScaleObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate(owner: LifecycleOwner) {
        if (owner is Activity)
            adjustFontScale(owner)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        if (owner is Activity)
            adjustFontScale(owner)
    }

    private fun adjustFontScale(activity: Activity) {
        // Mutates the live Configuration object, so the later steps read 1.0 from it.
        activity.resources.configuration.fontScale = 1.0f

        val metrics = activity.resources.displayMetrics
        val wm = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(metrics)
        // With fontScale at 1.0, scaledDensity equals density, so sp and dp are the same size; for
        // example, density 2.75 gives scaledDensity 2.75.
        metrics.scaledDensity = metrics.density * activity.resources.configuration.fontScale

        // From API 25 onwards the changed configuration goes to createConfigurationContext, and
        // older versions take the updateConfiguration path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            activity.baseContext.createConfigurationContext(activity.resources.configuration)
        } else {
            activity.resources.updateConfiguration(activity.resources.configuration, activity.resources.displayMetrics)
        }
    }
}
