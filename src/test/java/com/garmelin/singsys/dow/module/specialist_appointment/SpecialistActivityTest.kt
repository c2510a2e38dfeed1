/*
 * Checks the specialist booking wizard through speciality, specialist, time slot, patient details
 * and confirmation, and checks that empty details stop it. The screen reuses the one list,
 * rvItems, for every step. So pick waits until both the step title and the item count match before
 * laying the list out and tapping a row. Specialists and slots are put on the server first, and
 * bookings are read back from it.
 */
package com.garmelin.singsys.dow.module.specialist_appointment

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpecialistActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    /** Waits for the step titled [titleRes] to list [count] choices, then picks the one at [index]. */
    private fun SpecialistActivity.pick(titleRes: Int, count: Int, index: Int = 0) {
        // The block yields null until the title and count both match, so waitFor keeps polling
        // through the steps in between.
        val list = patient.waitFor {
            findViewById<RecyclerView>(R.id.rvItems)?.takeIf {
                findViewById<TextView>(R.id.tvStepTitle).text == getString(titleRes) && it.adapter?.itemCount == count
            }
        }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        patient.idle()
    }

    @Test
    fun aFreeSlotOfTheChosenSpecialistIsBookedForThePatient() {
        val doctorId = server.addSpecialist("Wong", "Orthopaedics", "ortho", "Bone Centre", "BC01")["id"].asString
        server.addSpecialist("Goh", "Dermatology", "derm", "Skin Centre", "SC01")
        // The slot marked unavailable is not offered, which is why the time slot step lists one
        // choice.
        server.addSpecialistSlot(doctorId, "2030-03-04", "09:00", "09:30", available = false)
        val slotId = server.addSpecialistSlot(doctorId, "2030-03-04", "10:00", "10:30")["slotId"].asString
        val activity = Robolectric.buildActivity(SpecialistActivity::class.java).setup().get()

        // Dermatology comes first.
        activity.pick(R.string.choose_speciality, 2, index = 1)
        // Index 1 was the second speciality, the one whose specialist has the slots.
        activity.pick(R.string.choose_specialist, 1)
        activity.pick(R.string.choose_time_slot, 1)
        activity.findViewById<EditText>(R.id.edtFullName).setText("Ann Lee")
        activity.findViewById<EditText>(R.id.edtPhone).setText("91234567")
        activity.findViewById<EditText>(R.id.edtEmail).setText("ann@example.com")
        // Next moves from the details form to a summary, and btnAction there makes the booking.
        activity.findViewById<Button>(R.id.btnNext).performClick()
        patient.idle()
        activity.findViewById<Button>(R.id.btnAction).performClick()

        patient.waitUntil { activity.findViewById<TextView>(R.id.tvStepTitle)?.text == activity.getString(R.string.booking_confirmed) }
        val booked = server.specialistAppointments(patient.userId).single()
        assertEquals(slotId, booked["slotId"].asString)
        assertEquals("Ann Lee", booked["metaData"].asJsonObject["patient"].asJsonObject["name"].asString)
        // The stored time is eight hours before the slot's 10:00 start, so the slot is sent as a
        // UTC instant.
        assertEquals("2030-03-04T02:00:00.000Z", booked["time"].asString)
        // The doctor line is the dr string plus the surname, formatted into doctor_label.
        assertEquals(activity.getString(R.string.doctor_label, activity.getString(R.string.dr) + " Wong"), activity.findViewById<TextView>(R.id.tvDoctor).text.toString())
    }

    @Test
    fun detailsLeftEmptyKeepThePatientOnTheirStep() {
        val doctorId = server.addSpecialist("Wong", "Orthopaedics", "ortho", "Bone Centre", "BC01")["id"].asString
        server.addSpecialistSlot(doctorId, "2030-03-04", "10:00", "10:30")
        val activity = Robolectric.buildActivity(SpecialistActivity::class.java).setup().get()
        activity.pick(R.string.choose_speciality, 1)
        activity.pick(R.string.choose_specialist, 1)
        activity.pick(R.string.choose_time_slot, 1)
        // With the details left empty, Next must not move on: btnAction never appears and the
        // server stores no booking.
        activity.findViewById<Button>(R.id.btnNext).performClick()
        patient.idle()
        assertFalse(activity.findViewById<Button>(R.id.btnAction) != null)
        assertEquals(0, server.specialistAppointments(patient.userId).size)
    }
}
