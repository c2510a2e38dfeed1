package com.garmelin.singsys.dow.common

import android.app.ActivityManager
import android.content.Context

/**
 * Whether the user is already on a call, read from the screens the app's tasks show: a call
 * screen (incoming or in a call) makes a new incoming call wait.
 */
object ConnectivityChecker {
    private const val CALL_SCREENS = ".module.video_call."
    private const val IN_CALL_SCREENS = ".module.video_call.incall."

    /** A call screen, ringing or connected, is open. */
    fun isActive(context: Context?): Boolean = topScreens(context).any { it.contains(CALL_SCREENS) }

    /** The user is in a call. */
    fun isConnected(context: Context?): Boolean = topScreens(context).any { it.contains(IN_CALL_SCREENS) }

    private fun topScreens(context: Context?): List<String> {
        val manager = context?.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return emptyList()
        return manager.appTasks.mapNotNull { it.taskInfo.topActivity?.className }
    }
}
