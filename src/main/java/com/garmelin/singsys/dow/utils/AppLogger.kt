package com.garmelin.singsys.dow.utils

import android.util.Log

/**
 * The app's log: debug lines and errors go to logcat under a tag, "DrWorld" unless one is given.
 */
object AppLogger {
    private const val TAG = "DrWorld"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }
}
