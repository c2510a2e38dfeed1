/*
 * Drives the home-care screens under Robolectric against the signed-in patient's test server: the
 * request form for one service type, the provider list it leads to, and the services menu that
 * opens the form. Each test builds an activity from an Intent carrying the extras that screen
 * reads, taps its views, and checks the next Intent started on the activity's shadow, so each hop
 * between screens is checked without running the next screen. The server's config is fetched and
 * saved to preferences before any screen is built.
 */
package com.garmelin.singsys.dow.module.patientcall

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.ServiceCallType
import com.garmelin.singsys.dow.module.home_care_services.HomeCareServicesActivity
import com.garmelin.singsys.dow.repository.ApiRepository
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Home care: choosing a service, reading its charge, and phoning a provider of it. */
@RunWith(RobolectricTestRunner::class)
class HomeCareTest {

    @get:Rule
    val patient = SignedInPatient()
    /**
     * Both are getters, so they are read from the rule on each use rather than once when the test
     * class is constructed.
     */
    private val server get() = patient.server
    private val prefs get() = patient.app.preferencesHelper

    @Before
    fun loadConfig() {
        // blockingFirst waits for the first response from the server, and its data is stored as
        // the config the screens will find in preferences.
        prefs.saveConfig(ApiRepository(prefs).getConfig().blockingFirst().data)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The idle after the click lets the work the click posted finish before the next assertion
     * runs.
     */
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); patient.idle() }

    /**
     * The form takes its service type under the "INTENT_TYPE" key, and setup() carries the
     * activity through creation up to resumed and visible.
     */
    private fun callScreen(type: ServiceCallType) = Robolectric.buildActivity(
        PatientCallActivity::class.java, Intent().putExtra("INTENT_TYPE", type)
    ).setup().get()

    /**
     * The list uses the different keys "type" and "title", with the title passed as a string
     * resource id.
     */
    private fun listScreen(type: ServiceCallType, title: Int) = Robolectric.buildActivity(
        PatientCallListActivity::class.java, Intent().putExtra("type", type).putExtra("title", title)
    ).setup().get()

    @Test
    fun aHouseCallShowsItsChargeAndConfirmingOpensTheProvidersAndRemembersTheRequest() {
        val activity = callScreen(ServiceCallType.HOUSE)
        assertEquals("A doctor at your home from S$30", activity.text(R.id.tvCall))
        // btnNext brings up the confirmation text in tvDes, which repeats the S$30 charge as nett.
        activity.tap(R.id.btnNext)
        assertTrue(activity.text(R.id.tvDes).contains("S$30 nett"))
        // Confirming hands over to the list with the same type, finishes the form, and records the
        // house call in ServiceCallStatus, which reads from the same preferences.
        activity.tap(R.id.btnOk)

        val list = shadowOf(activity).nextStartedActivity
        assertEquals(PatientCallListActivity::class.java.name, list.component?.className)
        assertEquals(ServiceCallType.HOUSE, list.getSerializableExtra("type"))
        assertTrue(activity.isFinishing)
        assertTrue(ServiceCallStatus(prefs).hasHouseCall())
    }

    @Test
    fun callingAProviderTellsTheServerAndDialsItsNumber() {
        val provider = server.addServiceProvider("ambulance", "Swift Ambulance", "61234567")
        // The nurse provider is there only to show that an ambulance list leaves out other types,
        // which is why exactly one row is expected.
        server.addServiceProvider("nurse", "Home Nurses", "69999999")
        val activity = listScreen(ServiceCallType.AMBULANCE, R.string.call_ambulance_title)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewAction)
        // Both counts are checked because the adapter can hold the item before the RecyclerView
        // has laid out a child row for it.
        patient.waitUntil { list.adapter?.itemCount == 1 && list.childCount == 1 }
        val row = list.getChildAt(0)
        assertEquals("Swift Ambulance", row.findViewById<TextView>(R.id.tvProviderName).text.toString())

        row.findViewById<View>(R.id.btnCallProvider).performClick()
        patient.idle()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The server keeps the calls for each user as a list of provider ids, so this holds only
        // once exactly this one provider has been reported.
        patient.waitUntil { server.serviceCallsOf(patient.userId) == listOf(provider["_id"].asString) }
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // ACTION_DIAL opens the dialer with the number filled in rather than placing the call, and
        // the number is written as a tel: URI.
        assertEquals("tel:61234567", dial.data.toString())
    }

    @Test
    fun tappingTheHouseCallCardOpensItsRequestForm() {
        val activity = Robolectric.buildActivity(HomeCareServicesActivity::class.java).setup().get()
        val cards = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The menu is expected to lay out three cards, and the third one (index 2) is the
        // house-call card, as its ic_house icon confirms.
        patient.waitUntil { cards.childCount == 3 }
        assertEquals(R.drawable.ic_house, shadowOf(cards.getChildAt(2).findViewById<ImageView>(R.id.imgServiceIcon).drawable).createdFromResId)
        cards.getChildAt(2).performClick()
        val form = shadowOf(activity).nextStartedActivity
        assertEquals(PatientCallActivity::class.java.name, form.component?.className)
        assertEquals(ServiceCallType.HOUSE, form.getSerializableExtra("INTENT_TYPE"))
    }

    @Test
    fun withoutProvidersTheListShowsItsEmptyView() {
        val activity = listScreen(ServiceCallType.HOME, R.string.call_home_title)
        // No providers are added, so the list comes back empty and the empty layout with its
        // callMedic button is shown.
        patient.waitUntil { activity.findViewById<View>(R.id.lnEmpty).isShown }
        // From the empty view, callMedic leads back to the request form for the same HOME type.
        activity.tap(R.id.callMedic)
        val form = shadowOf(activity).nextStartedActivity
        assertEquals(PatientCallActivity::class.java.name, form.component?.className)
        assertEquals(ServiceCallType.HOME, form.getSerializableExtra("INTENT_TYPE"))
    }

}
