/*
 * Checks the cover registration form, which is filled from the profile saved before each test.
 * With a dose on record, a submit stores a cover and closes the screen with RESULT_OK. Without a
 * dose, an empty email is flagged on its field and no dialog appears. Once the form is filled, a
 * dialog explains the need for vaccination, the screen stays open and no cover is stored.
 */
package com.garmelin.singsys.dow.module.covid19.vaccine.cover_registration

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.User
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class Covid19CoverRegistrationActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    @Before
    fun profile() {
        // Saved before each test so the form starts with these details; the stored cover's idNum
        // is checked against the ID number given here.
        patient.app.preferencesHelper.saveUser(User(_id = patient.userId, name = "Ann Lee", dob = "1990-01-01",
            idType = "NRIC", idNum = "S1234567A", contact = "91234567", email = "ann@example.com"))
    }

    private fun open() = Robolectric.buildActivity(Covid19CoverRegistrationActivity::class.java).setup().get()

    private fun submit(activity: Activity) {
        // The wait returns the button once findViewById finds it, and the button is then tapped.
        patient.waitFor { activity.findViewById<View>(R.id.btnSubmit) }.performClick()
    }

    @Test
    fun aVaccinatedUserRegistersWithTheProfileDetailsAndTheScreenClosesWithOk() {
        patient.server.addVaccinationClinic("C1", "Clinic One")
        // A dose on record, as a clinic's QR scan leaves it.
        patient.server.recordDose(patient.userId, "C1")
        val activity = open()
        submit(activity)

        patient.waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val cover = patient.server.safeCover(patient.userId)!!
        assertEquals("S1234567A", cover["idNum"].asString)
        // The certificate number is checked only for its SC prefix, not for a full value.
        assertTrue(cover["insuranceCertificateNumber"].asString.startsWith("SC"))
    }

    @Test
    fun anUnvaccinatedUserIsToldWhyAndAnEmptyFieldIsNotSent() {
        val activity = open()
        val email = patient.waitFor { activity.findViewById<EditText>(R.id.edtEmail) }
        email.setText("")
        submit(activity)
        assertNotNull(email.error)
        // No dialog after the empty-email submit shows that the form stopped at its own check.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())

        email.setText("ann@example.com")
        submit(activity)
        val dialog = patient.waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull() }
        // The message is checked only for containing the word vaccinated.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message)!!.text.contains("vaccinated"))
        assertFalse(activity.isFinishing)
        // After the refusal the user has no cover on the server.
        assertNull(patient.server.safeCover(patient.userId))
    }
}
