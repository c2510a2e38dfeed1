package com.garmelin.singsys.dow.common

import android.app.ActivityManager
import android.content.Context
import android.os.Build

/**
 * Tells whether the patient is already connected to a call, so that a second incoming call does
 * not cover it: a call screen (ringing or in the call) is on top of one of the app's tasks.
 */
object ConnectivityChecker {
    private const val CALL_SCREENS = "com.garmelin.singsys.dow.module.video_call."

    /** True while a call screen of the app is showing; false without a context or before Android 6. */
    fun isActive(context: Context?): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return false
        return manager.appTasks.any { task ->
            val top = task.taskInfo.topActivity?.className ?: return@any false
            top.startsWith(CALL_SCREENS + "incall.") || top.startsWith(CALL_SCREENS + "receivecall.ReceiveCall")
        }
    }
}
