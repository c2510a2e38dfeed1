package com.garmelin.singsys.dow.utils

import android.util.Log

/**
 * The app's debug log, written to logcat under one tag unless told another.
 */
object AppLogger {

    private const val TAG = "DrWorld"

    fun log(message: String, tag: String = TAG) {
        Log.d(tag, message)
    }
}
