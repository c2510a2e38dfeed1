/*
 * Checks the queue request screen: the clinic list from the server, opening a clinic's details and
 * coming back, taking a number, and showing a running number in place of the list. Clinics and
 * queue numbers are put on the server first, and then the screen is set up. RecyclerView binds
 * rows only after a measure and layout pass, so firstClinic lays the list out at a fixed size
 * before reading row 0.
 */
package com.garmelin.singsys.dow.module.queue_management

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueueRequestActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    private fun open() = Robolectric.buildActivity(QueueRequestActivity::class.java).setup().get()

    private fun QueueRequestActivity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    @Test
    fun aNumberIsTakenAtTheChosenClinicAndItsStatusShown() {
        server.addClinic("Bedok Clinic", 1.32, 103.93, "1 Bedok Road", "61234567", 20)
        // This clinic is added second but is expected in row 0, so the list is not in insertion
        // order.
        val clinicId = server.addClinic("Anchorvale Clinic", 1.39, 103.89, "2 Anchorvale Road", "67654321", 10)["_id"].asString
        val activity = open()
        fun firstClinic(): View {
            // waitFor keeps polling until the list exists and its adapter holds both clinics, then
            // returns the list.
            val clinics = patient.waitFor { activity.findViewById<RecyclerView>(R.id.rvClinics)?.takeIf { it.adapter?.itemCount == 2 } }
            clinics.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            clinics.layout(0, 0, 1080, 1920)
            return clinics.findViewHolderForAdapterPosition(0)!!.itemView
        }
        assertEquals("Anchorvale Clinic", firstClinic().findViewById<TextView>(R.id.tvClinicName).text.toString())

        // The clinic's details, then back to the form, whose buttons still take a number.
        firstClinic().performClick()
        patient.idle()
        assertEquals(activity.getString(R.string.clinic_details), activity.title)
        activity.onBackPressed()
        patient.idle()
        assertEquals(activity.getString(R.string.raffles_medical_clinic), activity.title)
        // The row is fetched again after coming back, because the earlier view may have been
        // rebound.
        val take = firstClinic().findViewById<Button>(R.id.btnGetQueueNumber)
        assertTrue(take.isEnabled)
        take.performClick()
        // The first number issued is expected to be Q001.
        patient.waitUntil { activity.text(R.id.tvQueueNumber) == "Q001" }
        assertEquals("Anchorvale Clinic", activity.text(R.id.tvClinicName))
        // single() checks that exactly one number was stored, for the chosen clinic and in status
        // created.
        val stored = server.queueNumbers(patient.userId).single()
        assertEquals(clinicId, stored["clinic"].asJsonObject["_id"].asString)
        assertEquals("created", stored["status"].asString)
    }

    @Test
    fun aNumberStillRunningIsShownInsteadOfTheForm() {
        val clinicId = server.addClinic("Bedok Clinic", 1.32, 103.93, "1 Bedok Road", "61234567", 20)["_id"].asString
        val number = server.issueQueueNumber(patient.userId, clinicId)
        // A number in status called counts as still running, so the screen shows it instead of the
        // form.
        server.setQueueStatus(patient.userId, number["_id"].asString, "called")
        val activity = open()
        patient.waitUntil { activity.text(R.id.tvQueueNumber) == "Q001" }
        assertEquals(activity.getString(R.string.queue_status, "called"), activity.text(R.id.tvQueueStatus))
        // The clinic list is not in the layout at all while a number is running.
        assertEquals(null, activity.findViewById<RecyclerView>(R.id.rvClinics))
    }
}
