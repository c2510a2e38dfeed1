/*
 * Covers the doctor search screen in two ways. A search by name and speciality starts the result
 * screen with a parcelled request. The favourites tab on the pager lists only the user's favourite
 * doctors and opens a profile for the one tapped.
 */
package com.garmelin.singsys.dow.module.doctor.search

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.Doctor
import com.garmelin.singsys.dow.data.request.SearchDoctorRequest
import com.garmelin.singsys.dow.module.doctor.detail.DoctorDetailActivity
import com.garmelin.singsys.dow.module.doctor.search_result.SearchDoctorResultActivity
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchDoctorActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    private fun open() = Robolectric.buildActivity(SearchDoctorActivity::class.java).setup().get()

    @Test
    fun aSearchByNameAndSpecialityOpensTheResults() {
        server.addDoctor("Tan", listOf("Paediatrics"), "Kids Clinic", "group1")
        server.addDoctor("Lim", listOf("Cardiology"), "Heart Clinic", "group1")
        val activity = open()
        val specialities = activity.findViewById<Spinner>(R.id.spSpeciality)
        // Two doctors with different specialities give a spinner count of 3, one entry more than
        // the specialities. Position 1 is then the one the request reports as Cardiology.
        patient.waitUntil { specialities.adapter?.count == 3 }
        specialities.setSelection(1)
        // The trailing space is trimmed, so the request's name arrives without it.
        activity.findViewById<EditText>(R.id.edtDoctorName).setText("Lim ")
        activity.findViewById<Button>(R.id.btnSearch).performClick()

        // nextStartedActivity returns the intent the click started, so no wait is placed between
        // the click and the check.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SearchDoctorResultActivity::class.java.name, started.component!!.className)
        val request = started.getParcelableExtra<SearchDoctorRequest>("doctorRequest")!!
        assertEquals("Lim", request.name)
        assertEquals("Cardiology", request.specialities!!.name)
    }

    @Test
    fun theFavouriteTabListsTheFavouriteDoctorsAndOpensOne() {
        val doctorId = server.addDoctor("Tan", listOf("Paediatrics"), "Kids Clinic", "group1")["_id"].asString
        server.addDoctor("Lim", listOf("Cardiology"), "Heart Clinic", "group1")
        server.addFavoriteDoctor(patient.userId, doctorId)
        val activity = open()
        // Page 1 of the pager is the favourites tab.
        activity.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        // Only the one favourite doctor is listed, although two doctors exist.
        val list = patient.waitFor { activity.findViewById<RecyclerView>(R.id.rvFavoriteDoctors).takeIf { it.adapter?.itemCount == 1 } }
        // Measuring and laying out at phone size makes the list create its row views, so position
        // 0 has a holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DoctorDetailActivity::class.java.name, started.component!!.className)
        assertEquals(doctorId, started.getParcelableExtra<Doctor>("INTENT_DOCTOR_ITEM")!!._id)
    }
}
