/*
 * Checks the health programme screens: the list switches between rows and an empty text, and a
 * tapped programme opens its document through a viewer URL. It also checks that the tabbed screen
 * splits programmes by origin app across two pages.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_program

import android.widget.ViewSwitcher
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.webview.WebviewActivity
import com.garmelin.singsys.dow.module.health_advisor.layOut
import com.garmelin.singsys.dow.module.health_advisor.rows
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthProgramTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    @Test
    fun theProgrammeListOpensAPdfThroughTheViewer() {
        server.addHealthProgram("Walk for health", "https://example.org/walk.pdf")
        val activity = Robolectric.buildActivity(HealthProgramListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewAction)
        patient.waitUntil { list.adapter!!.itemCount == 1 }
        // With one programme, the switcher shows the list rather than the empty text.
        assertEquals(list, activity.findViewById<ViewSwitcher>(R.id.switcher).currentView)
        // The trailing separator shows the row has a second text view whose text is empty.
        assertEquals(listOf("Walk for health | "), list.rows())

        list.getChildAt(0).performClick()
        // The pdf address is percent-encoded, with the colon as %3A and each slash as %2F, and
        // appended as the viewer's url parameter.
        assertEquals("https://docs.google.com/viewer?url=https%3A%2F%2Fexample.org%2Fwalk.pdf",
            shadowOf(activity).nextStartedActivity.getStringExtra("url"))
    }

    @Test
    fun noProgrammesShowTheEmptyText() {
        val activity = Robolectric.buildActivity(HealthProgramListActivity::class.java).setup().get()
        // A non-null LiveData value means the fetch has answered, and the idle then lets the
        // switcher update before it is read.
        patient.waitUntil { activity.healthAdvisorViewModel.getHealthProgramsLiveData().value != null }
        patient.idle()
        assertEquals(R.id.tvEmpty, activity.findViewById<ViewSwitcher>(R.id.switcher).currentView.id)
    }

    @Test
    fun theFiestaAndTheOtherProgrammesHaveATabEach() {
        // The originApp value puts this programme on page 0, while the one without it goes on page
        // 1.
        server.addHealthProgram("Fiesta run", "https://example.org/run", originApp = "rafflesFiesta")
        server.addHealthProgram("Quit smoking", "https://example.org/quit")
        val activity = Robolectric.buildActivity(HealthProgramActivity::class.java).setup().get()
        activity.layOut()
        val pages = (activity.findViewById<ViewPager>(R.id.viewPager).adapter as HealthProgramPagerAdapter)
        // requireView needs the fragments' views, which exist once layOut has run.
        val lists = (0..1).map { pages.getItem(it).requireView().findViewById<RecyclerView>(R.id.rvPrograms) }
        patient.waitUntil { lists.all { it.adapter!!.itemCount == 1 } }
        assertEquals(listOf(listOf("Fiesta run | "), listOf("Quit smoking | ")), lists.map { it.rows() })
    }
}
