/*
 * Wraps android.util.Log: log writes at info level, d at debug level and e at error level, under
 * TAG unless a tag is passed.
 */
package com.garmelin.singsys.dow.utils

import android.util.Log

/**
 * The app's log, under the tag "DrWorld" unless a caller names its own.
 */
object AppLogger {
    private const val TAG = "DrWorld"

    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun log(message: String) = log(TAG, message)

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun debug(tag: String, message: String) = d(tag, message)

    fun logDebug(message: String) = d(TAG, message)

    /**
     * A null message is logged as an empty string.
     */
    fun e(message: String?) {
        Log.e(TAG, message ?: "")
    }

    fun error(message: String?) = e(message)

    fun logError(message: String?) = e(message)

    /**
     * Falls back to the class name when there is no message.
     */
    fun logException(error: Throwable) {
        Log.e(TAG, error.message ?: error.javaClass.name, error)
    }
}
