/*
 * Adds the status bar and navigation bar heights from LayoutInsets to a ConstraintLayout's
 * existing top and bottom padding, based on the same SafeArea flags.
 */
package com.garmelin.singsys.dow.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.garmelin.singsys.dow.helpers.ui.LayoutInsets
import com.rcPatient.R

class SafeConstraintLayout : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        applyPadding(context, attrs)
    }

    fun applyPadding(context: Context, attrs: AttributeSet?) {
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.SafeArea, 0, 0)
        val safeAreaTop = a.getBoolean(1, false)
        val safeAreaBottom = a.getBoolean(0, false)
        // Unlike SafeArea, the inset is added, so a paddingTop of 16 with a 63 px status bar gives
        // 79, and an unset flag leaves the XML padding as it is.
        setPadding(paddingLeft,
            (if (safeAreaTop) LayoutInsets.statusBarHeight(a.resources) else 0) + paddingTop,
            paddingRight,
            (if (safeAreaBottom) LayoutInsets.getNavigationBarHeight(a.resources) else 0) + paddingBottom)
        a.recycle()
    }
}
