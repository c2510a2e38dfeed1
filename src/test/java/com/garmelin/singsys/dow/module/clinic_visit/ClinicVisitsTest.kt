/*
 * Covers clinic visits across ClinicVisitActivity, AddClinicVisitActivity and
 * DetailClinicVisitActivity, using shared helpers from the health_record test package. A
 * consultation session stored on the server shows up on the ViaDrWord tab, and the Others tab
 * starts empty. A visit added there is then listed, opened, edited through a result-returning edit
 * screen and deleted. The server's "clinic-visits" records are checked after each step. A second
 * test checks that a visit without a clinic name is refused and nothing is stored.
 */
package com.garmelin.singsys.dow.module.clinic_visit

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.clinic_visit.add.AddClinicVisitActivity
import com.garmelin.singsys.dow.module.clinic_visit.detail.DetailClinicVisitActivity
import com.garmelin.singsys.dow.module.health_record.answer
import com.garmelin.singsys.dow.module.health_record.clinic_visits.ClinicVisitActivity
import com.garmelin.singsys.dow.module.health_record.clinic_visits.OthersFragment
import com.garmelin.singsys.dow.module.health_record.clinic_visits.ViaDrWordFragment
import com.garmelin.singsys.dow.module.health_record.forResult
import com.garmelin.singsys.dow.module.health_record.openFromRecordsTab
import com.garmelin.singsys.dow.module.health_record.row
import com.garmelin.singsys.dow.module.health_record.startNext
import com.garmelin.singsys.dow.module.health_record.supplyAttachment
import com.garmelin.singsys.dow.module.health_record.tap
import com.garmelin.singsys.dow.module.health_record.type
import com.garmelin.singsys.dow.view.AutocompleteDropDown
import com.garmelin.singsys.dow.view.InputAutoCompleteContainer
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonParser
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ClinicVisitsTest {

    @get:Rule
    val patient = SignedInPatient()

    /**
     * Reads the server's records afresh on every call, so each assertion sees the state after the
     * latest save, edit or delete.
     */
    private fun visits() = patient.server.records(patient.userId, "clinic-visits")

    /** The list of the visits page [page] shows, once it shows [count] of them. */
    private fun ClinicVisitActivity.rows(page: Class<*>, count: Int): RecyclerView {
        // Tab 1 is OthersFragment and tab 0 holds any other page, so the page class picks which
        // tab is selected first.
        findViewById<TabLayout>(R.id.tabLayout).getTabAt(if (page == OthersFragment::class.java) 1 else 0)!!.select()
        patient.idle()
        val list = supportFragmentManager.fragments.first { page.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.rv_clinic_visits)
        // Waits until the adapter holds exactly count items; with a wrong count the wait never
        // succeeds.
        patient.waitUntil { list.adapter!!.itemCount == count }
        return list
    }

    /**
     * Joins title and detail with " | ", e.g. "Heart Clinic | Dr. Lim, Clinic visit" for the visit
     * added below.
     */
    private fun RecyclerView.text(position: Int) =
        listOf(R.id.tvTitle, R.id.tvDetail).joinToString(" | ") { row(position).findViewById<TextView>(it).text.toString() }

    @Test
    fun theVisitsThroughTheAppAreListedAndAnotherIsAddedShownEditedAndDeleted() {
        // This doctor supplies the single speciality "Cardiology" that the add screen's dropdown
        // is expected to offer.
        patient.server.addDoctor("Lim", listOf("Cardiology"), "Heart Clinic", "group1")
        // A completed session of type "econsult" is listed as "Dr. Tan, Teleconsultation" under
        // its organization's name.
        patient.server.storeSession(patient.userId, JsonParser.parseString("""{"status":"completed","type":"econsult",
            "createdAt":"2031-03-01T02:00:00.000Z","provider":{"name":"Tan","organization":{"name":"Raffles Clinic"}},
            "documentation":{"diagnosis":[{"name":"Flu"}]}}""").asJsonObject)
        val visits = patient.openFromRecordsTab("Clinic visits", ClinicVisitActivity::class.java)
        assertEquals("Raffles Clinic | Dr. Tan, Teleconsultation", visits.rows(ViaDrWordFragment::class.java, 1).text(0))

        visits.rows(OthersFragment::class.java, 0)
        assertEquals(View.VISIBLE, visits.findViewById<View>(R.id.image_right_button).visibility)
        visits.supportFragmentManager.fragments.first { it is OthersFragment }.requireView().findViewById<View>(R.id.btnAdd).performClick()
        val add = patient.startNext(visits, AddClinicVisitActivity::class.java)
        val speciality = add.findViewById<View>(R.id.edtSpeciality).findViewById<AutocompleteDropDown>(R.id.edt_content)
        // The dropdown fills after a load, so the test waits for its one entry before reading it.
        patient.waitUntil { speciality.adapter?.count == 1 }
        assertEquals("Cardiology", speciality.adapter.getItem(0))
        add.type(R.id.edtClinicName, "Heart Clinic")
        add.type(R.id.edtDoctorName, "Lim")
        add.findViewById<InputAutoCompleteContainer>(R.id.edtTypeConsultation).setText("Clinic visit")
        add.findViewById<InputAutoCompleteContainer>(R.id.edtSpeciality).setText("Cardiology")
        add.type(R.id.edtDate, "05 Apr 2031")
        add.type(R.id.edtTime, "09:30 AM")
        // The attachment is supplied before layoutAddAttachment is tapped, and the detail screen
        // later shows exactly one image.
        patient.supplyAttachment("ecg.png")
        add.findViewById<View>(R.id.layoutAddAttachment).performClick()
        add.findViewById<View>(R.id.btnSave).performClick()
        patient.answer()
        assertTrue(add.isFinishing)
        // The label "Clinic visit" is saved as typeOfConsult "clinicvisit"; after the edit,
        // "Teleconsultation" is saved as "econsult".
        assertEquals("clinicvisit", visits().single()["typeOfConsult"].asString)

        // A fresh ClinicVisitActivity is built so the Others list loads with the newly saved
        // visit.
        val again = Robolectric.buildActivity(ClinicVisitActivity::class.java).setup().get()
        val others = again.rows(OthersFragment::class.java, 1)
        assertEquals("Heart Clinic | Dr. Lim, Clinic visit", others.text(0))
        others.tap(0)
        val detail = patient.startNext(again, DetailClinicVisitActivity::class.java)
        assertEquals("Heart Clinic", detail.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(detail.findViewById<TextView>(R.id.tvDetails).text.contains("05 Apr 2031 09:30 AM"))
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.recyclerViewImage).adapter!!.itemCount)

        detail.findViewById<View>(R.id.btn_Edit).performClick()
        // forResult runs the edit screen and hands its result back to the detail screen, whose
        // details then show the new type.
        patient.forResult(detail, AddClinicVisitActivity::class.java) { edit ->
            edit.findViewById<InputAutoCompleteContainer>(R.id.edtTypeConsultation).setText("Teleconsultation")
            edit.findViewById<View>(R.id.btnSave).performClick()
            patient.answer()
        }
        assertTrue(detail.findViewById<TextView>(R.id.tvDetails).text.contains("Teleconsultation"))
        assertEquals("econsult", visits().single()["typeOfConsult"].asString)

        // After deleting, the detail screen finishes and the server holds no visits.
        detail.findViewById<View>(R.id.btn_Delete).performClick()
        patient.answer()
        patient.waitUntil { detail.isFinishing }
        assertTrue(visits().isEmpty())
    }

    @Test
    fun aVisitWithoutItsClinicIsRefused() {
        val add = Robolectric.buildActivity(AddClinicVisitActivity::class.java).setup().get()
        add.type(R.id.edtDoctorName, "Lim")
        add.findViewById<View>(R.id.btnSave).performClick()
        patient.idle()
        assertEquals("Required", add.findViewById<View>(R.id.edtClinicName).findViewById<TextView>(R.id.tv_error).text.toString())
        // Sleeps and idles once more so a save, if one were sent, would reach the server before
        // the final check that nothing was stored.
        Thread.sleep(200)
        patient.idle()
        assertTrue(visits().isEmpty())
    }
}
