/*
 * Drives the triage question screen through its request-call button and checks what reaches the
 * server and which screen follows. open builds the screen with the extras its caller supplies and
 * idles the patient rule. type and requestCall fill fields and click, idling afterwards. Results
 * are read back from the session the server stored, or from the next started activity. That
 * activity is polled with waitFor, because it may not have started yet when requestCall returns.
 */
package com.garmelin.singsys.dow.module.video_call.triage

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.DeviceLocation
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationDetailsActivity
import com.garmelin.singsys.dow.module.video_call.call_any_doctor.SearchingDoctorActivity
import com.garmelin.singsys.dow.repository.ApiRepository
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TriageQuestionActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    /**
     * Only ILLNESS_CHRONIC_TELE varies between tests, through chronic; every other extra is fixed,
     * so the chronic test differs from the others in that flag alone.
     */
    private fun open(chronic: Boolean = false): Activity = Robolectric.buildActivity(
        TriageQuestionActivity::class.java,
        Intent().putExtra("ITENT_CLINICID", "5b55a2c8be99b0d2ca8a0982")
            .putExtra("ITENT_LOCATION", DeviceLocation(1.3, 103.8))
            .putExtra("PREFERENCE_TYPE", "self")
            .putExtra("TELECONSULTATION_TYPE", "general")
            .putExtra("PAGE_COUNT", 1)
            .putExtra("ILLNESS_CHRONIC_TELE", chronic)
    ).setup().get().also { patient.idle() }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.requestCall() {
        findViewById<View>(R.id.btn_request_call).performClick()
        patient.idle()
    }

    @Test
    fun answeringRequestsTheCallAndWaitsForADoctor() {
        val activity = open()
        activity.type(R.id.et_purpose, "Sore throat")
        activity.type(R.id.et_medication, "Panadol, Strepsils")
        activity.requestCall()

        val searching = patient.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(SearchingDoctorActivity::class.java.name, searching.component?.className)
        // The session id passed to the searching screen is the key for looking up what the request
        // stored. The medication typed as one line, "Panadol, Strepsils", is stored as an array of
        // two items.
        val session = patient.server.session(patient.userId, searching.getStringExtra("INTENT_SESSION_ID")!!)!!
        assertEquals("grabbing", session["status"].asString)
        assertEquals("Sore throat", session["purpose"].asString)
        assertEquals(2, session["medication"].asJsonArray.size())
        assertEquals("5b55a2c8be99b0d2ca8a0982", session["organization"].asJsonObject["_id"].asString)
        assertEquals("self", searching.getStringExtra("PREFERENCE_TYPE"))

        // The doctor takes the call and writes it up: the details page shows the request's session.
        patient.server.doctorTakesCall(patient.userId, session["_id"].asString, "Tan", "Sunrise Clinic").addProperty("status", "in-consultation")
        val details = Robolectric.buildActivity(PostConsultationDetailsActivity::class.java,
            Intent().putExtra("INTENT_SESSION_ID", session["_id"].asString)).setup().get()
        // The details screen fills the doctor name from the session it loads. Waiting for
        // non-empty text shows that it read the session the doctor took.
        patient.waitUntil { details.binding.tvDoctorName.text.isNotEmpty() }
    }

    @Test
    fun aChronicTeleconsultIsForAConditionFromTheSettings() {
        val prefs = patient.app.preferencesHelper
        // The server's config is saved before the screen opens, since the chronic spinner's
        // choices are expected to come from it. Selecting position 1 must then put Hypertension
        // into the next screen's extras.
        prefs.saveConfig(ApiRepository(prefs).getConfig().blockingFirst().data)
        val activity = open(chronic = true)
        activity.findViewById<Spinner>(R.id.sp_chronic_illness).setSelection(1)
        activity.type(R.id.et_purpose, "Refill")
        activity.requestCall()
        val searching = patient.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals("Hypertension", searching.getStringExtra("CHRONIC_ILLNESS_OR_SPECIALITY"))
    }

    @Test
    fun aCallNeedsItsPurpose() {
        val activity = open()
        // With the purpose left empty, requesting a call sets an error on the purpose field and
        // starts no next screen.
        activity.requestCall()
        assertNotNull(activity.findViewById<EditText>(R.id.et_purpose).error)
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
