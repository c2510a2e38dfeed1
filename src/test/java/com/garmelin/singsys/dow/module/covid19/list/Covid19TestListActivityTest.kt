/*
 * Checks the COVID-19 test list screen. One test adds an order straight to the server and reads
 * the row's text, price and hidden empty label. Another places and pays two orders through the
 * app's own ApiRepository and checks that only the order whose appointment is still ahead shows a
 * cancel button. The last opens the screen with no orders, waits for the empty label and closes it
 * with back.
 */
package com.garmelin.singsys.dow.module.covid19.list

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.Covid19TrackData
import com.garmelin.singsys.dow.data.model.PlaceCovid19OrderRequest
import com.garmelin.singsys.dow.data.request.Covid19TestPayRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class Covid19TestListActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    private fun open() = Robolectric.buildActivity(Covid19TestListActivity::class.java).setup().get()

    @Test
    fun theUsersTestOrdersAreListed() {
        patient.server.addCovid19Order(patient.userId, JsonObject().apply {
            addProperty("totalAmount", 125.0)
            addProperty("currency", "SGD")
            addProperty("createdAt", "2021-06-01T02:00:00.000Z")
            add("items", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("id", "t1")
                    addProperty("patientName", "Ann Lee")
                    addProperty("testResult", "NEGATIVE")
                    add("orderItem", JsonObject().apply { addProperty("itemName", "PCR swab") })
                })
            })
        })
        val activity = open()
        val list = patient.waitFor { activity.findViewById<RecyclerView>(R.id.rvTests)?.takeIf { it.childCount > 0 } }
        val row = list.getChildAt(0)
        // A row reads "patient: item (result)", e.g. "Ann Lee: PCR swab (NEGATIVE)", and the price
        // starts with the currency "SGD ".
        assertEquals("Ann Lee: PCR swab (NEGATIVE)", row.findViewById<TextView>(R.id.tvTests).text.toString())
        assertTrue(row.findViewById<TextView>(R.id.tvPrice).text.startsWith("SGD "))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvEmpty).visibility)
    }

    @Test
    fun anOrderPaidInTheAppCanBeCancelledWhileItsAppointmentIsAhead() {
        val clinic = patient.server.addCovid19Clinic("Sunrise Clinic")
        patient.server.addCovid19Test(clinic, "nontravel", "PCR", "PCR swab", 0.0)
        // Two slots, one far in the future and one already past, which decide whether cancel is
        // offered.
        listOf("2099-01-01", "2020-01-01").forEach { patient.server.addAppointmentSlot(clinic, it, "09:00", "09:30") }
        // Orders go through ApiRepository with the app's preferences, so the real requests are
        // sent to the fake server.
        val api = ApiRepository(patient.app.preferencesHelper)
        clinic["slots"].asJsonArray.forEach { slot ->
            val item = Covid19TrackData(name = "Ann Lee", email = "ann@example.com", phoneNumber = "91234567",
                testType = "PCR", clinic = "1", appointmentTimeSlot = slot.asJsonObject["slotId"].asString)
            val id = api.placeCovid19Order(PlaceCovid19OrderRequest("SGD", "COVID19_TEST", listOf(item))).blockingFirst().data!!.id!!
            // The test is priced 0.0, and payment is made with a null nonce and ignorePromoCode
            // set.
            api.payCovid19Order(id, Covid19TestPayRequest(ignorePromoCode = true, nonce = null, deviceData = null)).blockingFirst()
        }
        val activity = open()
        val list = patient.waitFor { activity.findViewById<RecyclerView>(R.id.rvTests)?.takeIf { it.childCount == 2 } }
        // Newest first: the order whose appointment has passed, then the one ahead.
        assertEquals(listOf(View.GONE, View.VISIBLE), (0..1).map { list.getChildAt(it).findViewById<View>(R.id.btnCancel).visibility })
    }

    @Test
    fun withoutOrdersTheScreenSaysSoAndBackCloses() {
        val activity = open()
        // The empty label appears only after loading, so the test waits for it.
        patient.waitUntil { activity.findViewById<View>(R.id.tvEmpty)?.visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(activity.isFinishing)
    }
}
