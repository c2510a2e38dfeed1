/*
 * Covers the choice of teleconsultation type. The first row, general, goes straight to call
 * preferences. The second row, chronic, first shows a requirements dialog and, for a patient whose
 * profile is complete, then opens triage questions with chronic extras. open() idles the main
 * looper after setup so the list is bound before pick() looks up a view holder by adapter
 * position. pick() idles again so that the intent the click starts has been recorded.
 */
package com.garmelin.singsys.dow.module.home.select_teleconsultation

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.data.request.Address
import com.garmelin.singsys.dow.deviceInSingapore
import com.garmelin.singsys.dow.module.video_call.select_preference_call.SelectPreferenceActivity
import com.garmelin.singsys.dow.module.video_call.triage.TriageQuestionActivity
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SelectTeleconsultationTypeActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    private fun open() = Robolectric.buildActivity(SelectTeleconsultationTypeActivity::class.java).setup().get()
        .also { patient.idle() }

    private fun SelectTeleconsultationTypeActivity.pick(position: Int) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, and the !!
        // then fails the test.
        findViewById<RecyclerView>(R.id.recyclerViewAction).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        patient.idle()
    }

    @Test
    fun theGeneralPractitionerTeleconsultGoesOnToTheCallPreferences() {
        val activity = open()
        activity.pick(0)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SelectPreferenceActivity::class.java.name, next.component?.className)
        assertEquals("general", next.getStringExtra("TELECONSULTATION_TYPE"))
    }

    @Test
    fun aChronicTeleconsultOfAPatientWhoGaveEverythingGoesStraightToTheTriage() {
        patient.deviceInSingapore()
        // Every profile field is filled here so the patient counts as having given everything. The
        // health-particular id added next belongs to the same setup.
        patient.app.preferencesHelper.saveUser(User(
            _id = patient.userId, dob = "1990-01-01", gender = "female", nationality = "SG", idType = "nric",
            idNum = "S1234567D", email = "ann@example.com",
            address = Address(postal = "123456", description = "1 Main St", country = "SG")
        ))
        patient.app.preferencesHelper.addHealthParticularUserId(patient.userId)
        val activity = open()
        activity.pick(1)
        // The latest dialog is the requirements notice, and its positive button accepts it so the
        // flow can continue.
        val requirements = ShadowDialog.getLatestDialog() as AlertDialog
        requirements.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        patient.idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TriageQuestionActivity::class.java.name, next.component?.className)
        assertEquals("chronic", next.getStringExtra("TELECONSULTATION_TYPE"))
        // The triage intent must ask for one page, set the chronic flag, and carry this fixed
        // clinic id under ITENT_CLINICID.
        assertEquals(1, next.getIntExtra("PAGE_COUNT", 0))
        assertTrue(next.getBooleanExtra("ILLNESS_CHRONIC_TELE", false))
        assertEquals("5b55a2c8be99b0d2ca8a0982", next.getStringExtra("ITENT_CLINICID"))
    }
}
