/*
 * Exercises the vaccination detail screen against the fake server in four ways: a clinic QR scan
 * that records a dose, a repeated scan refused with a wait error, the manual record form with its
 * date check, and the cover certificate shown after returning to the screen. A scan is simulated
 * by granting the camera permission, tapping scan, and handing the started scanner activity a
 * result that carries the clinic code. The tests then wait on either the server's record or the
 * screen text. Dialogs are read from those shown, keeping only alert dialogs still on screen.
 */
package com.garmelin.singsys.dow.module.covid19.vaccine

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.request.Covid19CoverRequest
import com.garmelin.singsys.dow.module.scanner.ScannerActivity
import com.garmelin.singsys.dow.repository.ApiRepository
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class Covid19VaccineDetailActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    private fun open(intent: Intent = Intent()) =
        Robolectric.buildActivity(Covid19VaccineDetailActivity::class.java, intent).setup().get()

    /**
     * Returns null when the view is absent, so a wait on it stays false until the view exists.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id)?.text?.toString()

    /**
     * Takes the last alert dialog still showing and ignores any already dismissed.
     */
    private fun latestDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /** Taps scan and lets the scanner read the clinic's QR code. */
    private fun scanClinic(activity: Covid19VaccineDetailActivity, clinicCode: String) {
        // Granting first keeps the tap from raising a permission request that the test would
        // otherwise have to answer.
        shadowOf(patient.app).grantPermissions(Manifest.permission.CAMERA)
        patient.waitFor { activity.findViewById<View>(R.id.btnScan) }.performClick()
        // The granted permission's answer is posted to the main looper before the scanner opens.
        val scanner = patient.startedForResult(activity, ScannerActivity::class.java)
        // The extras mark the result as a vaccination record for the given clinic code and carry
        // the version extra the test always uses.
        shadowOf(activity).receiveResult(scanner.intent, Activity.RESULT_OK,
            Intent().putExtra("VACCINATION_RECORD", true).putExtra("CLINIC_CODE", clinicCode).putExtra("QR_VERSION", "2"))
    }

    @Test
    fun scanningAClinicQrCodeRecordsADoseThere() {
        server.addVaccinationClinic("RAFFLES01", "Raffles Clinic")
        val activity = open()
        scanClinic(activity, "RAFFLES01")

        // The dose counts as shown once the clinic's name appears in the doses text, and the
        // server record then holds it as DONE at that facility.
        patient.waitUntil { activity.text(R.id.tvDoses)?.contains("Raffles Clinic") == true }
        val dose = server.vaccination(patient.userId)!!["doses"].asJsonArray[0].asJsonObject
        assertEquals("DONE", dose["status"].asString)
        assertEquals("Raffles Clinic", dose["facility"].asJsonObject["name"].asString)
    }

    @Test
    fun aSecondScanBeforeTheWaitShowsTheWaitErrorWhoseButtonOpensTheRecordForm() {
        server.addVaccinationClinic("RAFFLES01", "Raffles Clinic")
        val activity = open()
        scanClinic(activity, "RAFFLES01")
        // Waiting for the first record before scanning again makes the second scan meet an
        // existing dose.
        patient.waitUntil { server.vaccination(patient.userId) != null }
        scanClinic(activity, "RAFFLES01")

        val dialog = patient.waitFor { latestDialog() }
        assertEquals(activity.getString(R.string.lb_vaccination_wait_next_dose_error_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The refused scan leaves exactly one dose on the server.
        assertEquals(1, server.vaccination(patient.userId)!!["doses"].asJsonArray.size())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button leads to the record form, recognised by its save button.
        assertNotNull(patient.waitFor { activity.findViewById<View>(R.id.btnSave) })
    }

    @Test
    fun aRecordEnteredInTheFormIsSavedAndShown() {
        // Without a record, a screen opened for the vaccination record starts with the form.
        val activity = open(Intent().putExtra("VACCINATION_RECORD", true))
        patient.waitFor { activity.findViewById<EditText>(R.id.edtName) }.setText("Ann Lee")
        activity.findViewById<EditText>(R.id.edtIdCard).setText("S1234567A")
        activity.findViewById<EditText>(R.id.edtFirstDoseDate).setText("2021-06-01")
        // This second dose date lies before the first, so the first save must be refused with an
        // error on that field.
        activity.findViewById<EditText>(R.id.edtSecondDoseDate).setText("2021-05-01")
        activity.findViewById<View>(R.id.btnSave).performClick()
        patient.idle()
        // A second dose before the first is refused on the form.
        assertNotNull(activity.findViewById<EditText>(R.id.edtSecondDoseDate).error)

        activity.findViewById<EditText>(R.id.edtSecondDoseDate).setText("2021-06-22")
        activity.findViewById<View>(R.id.btnSave).performClick()

        // The corrected save stores a record with the form's ID card, a DONE status and the
        // manufacturer id the form sets, and the next-dose text then reads as completed.
        val record = patient.waitFor { server.vaccination(patient.userId) }
        assertEquals("pfizer", record["manufactureId"].asString)
        assertEquals("DONE", record["status"].asString)
        assertEquals("S1234567A", record["patient"].asJsonObject["idCard"].asString)
        patient.waitUntil { activity.text(R.id.tvNextDose) == activity.getString(R.string.lb_vaccination_completed) }
    }

    @Test
    fun theCoverCertificateIsShownOnReturningToTheScreen() {
        server.addVaccinationClinic("C1", "Clinic One")
        val controller = Robolectric.buildActivity(Covid19VaccineDetailActivity::class.java).setup()
        val activity = controller.get()
        // Before any dose is recorded, the cover text shows the none label.
        patient.waitUntil { activity.text(R.id.tvSafeCover) == activity.getString(R.string.lb_safe_cover_none) }
        scanClinic(activity, "C1")
        patient.waitUntil { server.vaccination(patient.userId) != null }
        val cover = Covid19CoverRequest("Ann Lee", "1990-01-01", "NRIC", "S1234567A", "91234567", "ann@example.com")
        // Registration goes straight through the repository rather than the screen, and it must
        // report eligibility because a dose is now recorded.
        assertTrue(ApiRepository(patient.app.preferencesHelper).registerCovid19Cover(cover).blockingFirst().data!!.isEligible!!)

        // The test expects this pause and resume to bring the newly stored certificate number into
        // the cover text.
        controller.pause().resume()
        val certificate = server.safeCover(patient.userId)!!["insuranceCertificateNumber"].asString
        patient.waitUntil { activity.text(R.id.tvSafeCover)?.contains(certificate) == true }
    }
}
