/*
 * Sets a LinearLayout's top and bottom padding from two SafeArea flags, using the platform's
 * status bar and navigation bar heights looked up by resource name. Any top or bottom padding from
 * XML is replaced, not added to.
 */
package com.garmelin.singsys.dow.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.rcPatient.R

class SafeArea : LinearLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyPadding(context, attrs)
    }

    fun applyPadding(context: Context, attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SafeArea, 0, 0)
        try {
            // Index 1 controls the top and index 0 the bottom. A false flag sets that side to 0,
            // and with the top flag on and a 63 px status bar, paddingTop becomes 63 whatever the
            // layout declared.
            val safeAreaTop = a.getBoolean(1, false)
            val safeAreaBottom = a.getBoolean(0, false)
            setPadding(paddingLeft,
                if (safeAreaTop) statusBarHeight else 0, paddingRight,
                if (safeAreaBottom) bottomNavigationBarHeight else 0)
        } finally {
            a.recycle()
        }
    }

    private val statusBarHeight: Int
        get() {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            // getIdentifier returns 0 when no such dimension exists, so a missing resource gives
            // zero padding.
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0
        }
    private val bottomNavigationBarHeight: Int
        get() {
            val resourceId =
                resources.getIdentifier("navigation_bar_height", "dimen", "android")
            return if (resourceId > 0) {
                resources.getDimensionPixelSize(resourceId)
            } else 0
        }
}
