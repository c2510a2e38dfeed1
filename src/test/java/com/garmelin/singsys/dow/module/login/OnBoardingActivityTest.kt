/*
 * Walks the onboarding pages: two Next taps must show the consult, records and clinics titles in
 * that order without starting any screen. A third tap must restart OnBoardingActivity with
 * FLAG_ACTIVITY_CLEAR_TASK. It needs no server or signed-in patient.
 */
package com.garmelin.singsys.dow.module.login

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class OnBoardingActivityTest {

    @Test
    fun thePagesFollowEachOtherThenOnboardingStartsOver() {
        val activity = Robolectric.buildActivity(OnBoardingActivity::class.java).setup().get()
        val title = activity.findViewById<TextView>(R.id.tvOnBoardingTitle)
        val next = activity.findViewById<Button>(R.id.btnOnBoardingNext)
        // The initial title is recorded first and two more are added, so the list ends with three
        // titles.
        val shown = mutableListOf(title.text.toString())
        repeat(2) {
            next.performClick()
            shown += title.text.toString()
        }
        assertEquals(
            listOf(R.string.onboarding_title_consult, R.string.onboarding_title_records, R.string.onboarding_title_clinics)
                .map { activity.getString(it) },
            shown
        )
        // No screen may start before the last page's Next is tapped.
        assertNull(shadowOf(activity).nextStartedActivity)

        next.performClick()
        // Idling runs work the final tap posted to the main looper, so the restart intent is
        // recorded.
        ShadowLooper.idleMainLooper()

        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(OnBoardingActivity::class.java.name, restart.component?.className)
        // The flag is tested by bit mask; with CLEAR_TASK set, the restarted onboarding replaces
        // the existing task.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }
}
