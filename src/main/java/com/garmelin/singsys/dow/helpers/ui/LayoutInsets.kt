package com.garmelin.singsys.dow.helpers.ui

import android.content.res.Resources

/**
 * Sizes of the system bars that a full-screen layout must leave room for.
 */
object LayoutInsets {

    /** The height of the navigation bar in pixels, or 0 when the device has none. */
    fun getNavigationBarHeight(resources: Resources): Int = systemDimension(resources, "navigation_bar_height")

    /** The height of the status bar in pixels, or 0 when the device has none. */
    fun statusBarHeight(resources: Resources): Int = systemDimension(resources, "status_bar_height")

    private fun systemDimension(resources: Resources, name: String): Int {
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
