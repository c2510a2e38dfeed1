package com.garmelin.singsys.dow.helpers.ui

import android.content.res.Resources

/**
 * Sizes of the system bars that a full-screen layout must leave room for.
 */
object LayoutInsets {

    /** The height of the navigation bar in pixels, or 0 when the device has none. */
    fun getNavigationBarHeight(resources: Resources): Int {
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }
}
