/*
 * Exercises the travel health screens against the seeded test server: the tabbed list and the
 * advisory detail. The first test opens the list with a push-page extra, reads the rows of each
 * tab's RecyclerView out of the ViewPager, and checks that tapping an advisory starts the detail
 * activity. The second test loads a known advisory's title and HTML into the detail screen, then
 * opens it with an unknown id and expects an error dialog naming that id.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_travel

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.SignedInPatient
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HealthTravelTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    /**
     * A ViewPager holds only its attached pages as children, so each child is searched for the id
     * and the first match is taken; first() throws if no attached page has it.
     */
    private fun ViewPager.list(id: Int): RecyclerView =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<RecyclerView>(id) }.first()

    @Test
    fun travelHealthListsVaccinationsAndAPushedPageOpensTheAdvisories() {
        // The vaccination's countries appear in its row joined by ", ", as "Brazil, Kenya".
        server.addTravelVaccination("Yellow fever", "One dose, ten days before travel", listOf("Brazil", "Kenya"))
        server.addTravelAdvisory("Dengue in the region", "Use repellent")

        // The "travelAdvisories" push page must select the pager's item 1, which the next
        // assertions check.
        val activity = Robolectric.buildActivity(HealthTravelActivity::class.java,
            Intent().putExtra("PUSH_PAGE", "travelAdvisories")).setup().get()
        activity.layOut()
        val pager = activity.findViewById<ViewPager>(R.id.viewPager)
        assertEquals(1, pager.currentItem)
        val advisories = pager.list(R.id.rvAdvisories)
        // Advisories load asynchronously; the test waits for the single seeded one.
        patient.waitUntil { advisories.adapter!!.itemCount == 1 }
        // Each row reads as its fields joined by " | ".
        assertEquals(listOf("Dengue in the region | Use repellent"), advisories.rows())
        val vaccinations = pager.list(R.id.rvVaccinations)
        assertEquals(listOf("Yellow fever | One dose, ten days before travel | Brazil, Kenya"), vaccinations.rows())

        advisories.getChildAt(0).performClick()
        // nextStartedActivity returns the most recent intent the shadow recorded as started.
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(HealthTravelAdvisoryDetialActivity::class.java.name, detail.component?.className)
    }

    @Test
    fun anAdvisoryIsLoadedAndAnUnknownOneIsReported() {
        val advisory = server.addTravelAdvisory("Dengue in the region", html = "<p>Use repellent.</p>")
        val activity = Robolectric.buildActivity(HealthTravelAdvisoryDetialActivity::class.java,
            Intent().putExtra("INTENT_TRAVEL_HEALTH_ID", advisory["_id"].asString)).setup().get()
        patient.waitUntil { activity.findViewById<TextView>(R.id.tvTitle).text.toString() == "Dengue in the region" }
        // The advisory's HTML must reach the WebView through loadDataWithBaseURL unchanged.
        assertEquals("<p>Use repellent.</p>",
            shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL.data)

        // "nope" matches no advisory on the server, so this screen must report the failure rather
        // than show content.
        Robolectric.buildActivity(HealthTravelAdvisoryDetialActivity::class.java,
            Intent().putExtra("INTENT_TRAVEL_HEALTH_ID", "nope")).setup()
        val error = patient.waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        // The message joins the collection name and the requested id.
        assertEquals("No travel-advisories nope", error.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
