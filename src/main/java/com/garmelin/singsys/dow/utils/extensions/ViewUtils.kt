package com.garmelin.singsys.dow.utils.extensions

import android.view.View

/** Small helpers for views. */
object ViewUtils {

    /** Shows [view]'s pressed state (its ripple) briefly, as a tap would. */
    fun ripple(view: View) {
        view.isPressed = true
        view.postDelayed({ view.isPressed = false }, 150)
    }

    /** Closes the on-screen keyboard that [view] typed into. */
    fun hideKeyboard(view: View) = view.hideKeyboard()
}
