/*
 * Chains a logging crash handler in front of whatever default handler was set, so crashes are
 * logged and then handled as before.
 */
package com.garmelin.singsys.dow.monitoring.error

import android.app.Application
import com.garmelin.singsys.dow.utils.AppLogger

/**
 * Records every crash of the app in its log before the system handles it.
 */
object ErrorTrackingHub {
    fun init(application: Application) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // A second init would otherwise wrap the recorder in itself and log each crash twice.
        if (previous is CrashRecorder) return
        Thread.setDefaultUncaughtExceptionHandler(CrashRecorder(application.packageName, previous))
    }

    private class CrashRecorder(
        private val app: String,
        private val previous: Thread.UncaughtExceptionHandler?
    ) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, error: Throwable) {
            AppLogger.logError("$app crashed on ${thread.name}: ${error.stackTraceToString()}")
            previous?.uncaughtException(thread, error)
        }
    }
}
