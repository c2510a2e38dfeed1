/*
 * Drives the speciality screen from end to end. Two doctors with different specialities are put on
 * the server and the speciality list is read. One speciality is opened to show only its doctors, a
 * doctor row starts the profile screen, and back returns to the full list. Both levels are read
 * through the same list id of one activity.
 */
package com.garmelin.singsys.dow.module.speciality_appointment

import android.widget.ListView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.Doctor
import com.garmelin.singsys.dow.module.doctor.detail.DoctorDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SpecialityAppointmentActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    @Test
    fun aSpecialityShowsItsDoctorsAndADoctorOpensTheirProfile() {
        val tan = patient.server.addDoctor("Tan", listOf("Cardiology"), "Heart Clinic", "g1")
        patient.server.addDoctor("Lim", listOf("Dermatology"), "Skin Clinic", "g1")
        val activity = Robolectric.buildActivity(SpecialityAppointmentActivity::class.java).setup().get()
        // Looks the list up again on every call and accepts it only once its adapter has rows. A
        // missing adapter counts as 0, because ?: binds tighter than >.
        fun list() = patient.waitFor { activity.findViewById<ListView>(com.rcPatient.R.id.list)?.takeIf { it.adapter?.count ?: 0 > 0 } }
        assertEquals(listOf("Cardiology", "Dermatology"), (0 until list().count).map { list().getItemAtPosition(it) })

        // Row 0 is Cardiology, so the list narrows to the one doctor of that speciality and the
        // activity title changes to it.
        list().performItemClick(null, 0, 0)
        patient.waitUntil { activity.title == "Cardiology" }
        assertEquals(listOf("Dr. Tan"), (0 until list().count).map { list().getItemAtPosition(it) })
        list().performItemClick(null, 0, 0)
        val profile = patient.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(DoctorDetailActivity::class.java.name, profile.component?.className)
        // The id in the parcelable extra must match the _id the server gave the doctor when it was
        // added.
        assertEquals(tan["_id"].asString, profile.getParcelableExtra<Doctor>("INTENT_DOCTOR_ITEM")!!._id)

        activity.onBackPressed()
        // Back stays in the same activity and shows both specialities again rather than finishing.
        patient.waitUntil { list().count == 2 }
    }
}
