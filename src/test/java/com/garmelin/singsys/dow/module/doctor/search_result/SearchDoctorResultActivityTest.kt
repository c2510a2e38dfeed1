/*
 * Opens the search result screen with a request for one speciality. It checks that only the
 * matching doctor is listed, with the name prefixed and the speciality shown as a tag, and that
 * tapping the row opens that doctor's profile.
 */
package com.garmelin.singsys.dow.module.doctor.search_result

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.Doctor
import com.garmelin.singsys.dow.data.model.Speciality
import com.garmelin.singsys.dow.data.request.SearchDoctorRequest
import com.garmelin.singsys.dow.module.doctor.detail.DoctorDetailActivity
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The doctors a search finds, listed, and one opened. */
@RunWith(RobolectricTestRunner::class)
class SearchDoctorResultActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    @Test
    fun theDoctorsOfTheSpecialityAreListedAndOneOpens() {
        val tan = patient.server.addDoctor("Tan", listOf("Cardiology"), "Heart Clinic", "g1")
        patient.server.addDoctor("Lim", listOf("Dermatology"), "Skin Clinic", "g1")
        // The speciality id is read from the server's copy of the added doctor, so the request
        // carries the server's id as well as the name.
        val cardiology = tan["specialities"].asJsonArray[0].asJsonObject["_id"].asString
        val intent = Intent().putExtra("doctorRequest", SearchDoctorRequest(specialities = Speciality(cardiology, "Cardiology")))
        val activity = Robolectric.buildActivity(SearchDoctorResultActivity::class.java, intent).setup().get()

        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewAction)
        // Of the two doctors, which have different specialities, only one matches.
        patient.waitUntil { list.adapter?.itemCount == 1 }
        // Measuring with zero specs and then laying out to fixed bounds gives row 0 a view holder.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row adds a "Dr " prefix to the stored name.
        assertEquals("Dr Tan", row.findViewById<TextView>(R.id.tvDoctorName).text.toString())
        assertEquals("Cardiology", activity.findViewById<TextView>(R.id.tvTagName).text.toString())

        row.performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(DoctorDetailActivity::class.java.name, opened.component?.className)
        // The profile receives the doctor carrying the server id.
        assertEquals(tan["_id"].asString, opened.getParcelableExtra<Doctor>("INTENT_DOCTOR_ITEM")!!._id)
    }
}
