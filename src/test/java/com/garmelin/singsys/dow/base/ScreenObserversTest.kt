/*
 * Checks what a full-screen screen gets on creation, using the onboarding screen. It gets a
 * transparent status bar with its layout drawn under it, a font scale pinned to 1, autofill turned
 * off for the whole window, and an analytics log entry that carries the screen's class name.
 */
package com.garmelin.singsys.dow.base

import android.graphics.Color
import android.view.View
import com.garmelin.singsys.dow.module.login.OnBoardingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ScreenObserversTest {

    @Test
    @Config(fontScale = 1.3f)
    fun aFullScreenScreenDrawsUnderTheStatusBarWithFixedFontsNoAutofillAndIsTracked() {
        val screen = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val window = screen.window
        assertEquals(Color.TRANSPARENT, window.statusBarColor)
        assertTrue(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN != 0)
        // The config asks for a font scale of 1.3, so reading 1 here shows that the screen
        // replaced the system font scale.
        assertEquals(1f, screen.resources.configuration.fontScale)
        assertEquals(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS, window.decorView.importantForAutofill)
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "OnBoardingActivity" })
    }
}
