/*
 * Exercises the health-store personal-details form against the patient's server record. A save
 * must reach the user record and be read back by a freshly opened screen. An empty name must be
 * refused with an AlertDialog, and the stored name must stay unchanged. Each test first waits
 * until the form has been filled from the server with the patient's name "Ann Lee", and only then
 * edits, so the load cannot overwrite what was typed.
 */
package com.garmelin.singsys.dow.module.health_store.update_profile

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HealthStorePersonalInfoActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    private fun open() = Robolectric.buildActivity(HealthStorePersonalInfoActivity::class.java).setup().get()

    private fun HealthStorePersonalInfoActivity.field(id: Int) = findViewById<EditText>(id)

    @Test
    fun theDetailsAreSavedAndReadBack() {
        var activity = open()
        patient.waitUntil { activity.field(R.id.etName).text.toString() == "Ann Lee" }
        activity.field(R.id.etPhone).setText("91234567")
        activity.field(R.id.etAddress).setText("1 Orchard Road")
        activity.field(R.id.etPostalCode).setText("238823")
        activity.findViewById<android.view.View>(R.id.btnSave).performClick()
        // The phone number is stored under the user's "contact" field, and polling that field
        // marks the save as finished.
        patient.waitUntil { patient.server.user(patient.userId)!!["contact"]?.asString == "91234567" }

        // A second activity instance shows that the values come back from the server rather than
        // lingering in the first screen's fields.
        activity = open()
        patient.waitUntil { activity.field(R.id.etAddress).text.toString() == "1 Orchard Road" }
        assertEquals("91234567", activity.field(R.id.etPhone).text.toString())
        assertEquals("238823", activity.field(R.id.etPostalCode).text.toString())
    }

    @Test
    fun anEmptyNameIsRefused() {
        val activity = open()
        patient.waitUntil { activity.field(R.id.etName).text.isNotEmpty() }
        activity.field(R.id.etName).setText("")
        activity.field(R.id.etPhone).setText("91234567")
        activity.findViewById<android.view.View>(R.id.btnSave).performClick()
        // ShadowDialog keeps every dialog that was shown, so the last AlertDialog is the one
        // raised by this save.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last()
        assertEquals(activity.getString(R.string.msg_health_store_info_required),
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // Idling lets any request the click queued run before the test checks that the server
        // still has the original name.
        patient.idle()
        assertEquals("Ann Lee", patient.server.user(patient.userId)!!["name"].asString)
    }
}
