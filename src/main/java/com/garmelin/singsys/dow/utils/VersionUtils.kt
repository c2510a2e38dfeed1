package com.garmelin.singsys.dow.utils

/** Compares dotted version names such as "3.13.0". */
object VersionUtils {

    /**
     * True when [latest] is a newer version than [current], part by part as numbers; a missing or
     * non-numeric part counts as 0, so an empty [latest] never asks for an update.
     */
    fun isUpdateRequired(current: String, latest: String): Boolean {
        val now = parts(current)
        val next = parts(latest)
        for (i in 0 until maxOf(now.size, next.size)) {
            val a = now.getOrElse(i) { 0 }
            val b = next.getOrElse(i) { 0 }
            if (a != b) return b > a
        }
        return false
    }

    private fun parts(version: String) = version.trim().split('.').map { it.trim().toIntOrNull() ?: 0 }
}
