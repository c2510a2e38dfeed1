/*
 * Walks through the personal info and health particulars pages, checking that each one validates
 * its fields or saves them to the server and local preferences before starting the next page. open
 * passes PAGE_COUNT, PREFERENCE_TYPE "self" and a clinic id, then idles so loading finishes before
 * typing. Each page starts the next with PAGE_COUNT one lower: 3 becomes 2 from personal info, 2
 * becomes 1 from health particulars. next clicks btn_next and idles, so the save request and the
 * start of the following page have had a chance to run.
 */
package com.garmelin.singsys.dow.module.video_call.account_info

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.video_call.triage.TriageQuestionActivity
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The personal info and health particulars pages before a teleconsult. */
@RunWith(RobolectricTestRunner::class)
class ConsultationPagesTest {

    @get:Rule
    val patient = SignedInPatient()

    private fun <T : Activity> open(cls: Class<T>, pagesLeft: Int): T = Robolectric.buildActivity(
        cls, Intent().putExtra("PAGE_COUNT", pagesLeft).putExtra("PREFERENCE_TYPE", "self")
            .putExtra("ITENT_CLINICID", "5b55a2c8be99b0d2ca8a0982")
    ).setup().get().also { patient.idle() }

    /**
     * setText writes into the field directly, so no keyboard events are involved.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.next() {
        findViewById<View>(R.id.btn_next).performClick()
        patient.idle()
    }

    @Test
    fun thePersonalInfoIsSavedThenTheHealthParticularsFollow() {
        val activity = open(ConsultationPersonalInfoActivity::class.java, 3)
        activity.next()
        // With every field empty, next sets an error on the date of birth field and starts no
        // activity.
        assertNotNull(activity.findViewById<EditText>(R.id.et_dob).error)
        assertNull(shadowOf(activity).nextStartedActivity)

        // All nine fields are filled, so validation passes and the save goes ahead.
        listOf(R.id.et_dob to "1990-01-01", R.id.et_gender to "female", R.id.et_postal to "123456",
            R.id.et_address to "1 Main St", R.id.et_country to "SG", R.id.et_nationality to "SG",
            R.id.et_id_type to "nric", R.id.et_id_num to "S1234567D", R.id.et_email to "ann@example.com").forEach { (id, text) -> activity.type(id, text) }
        activity.next()

        // Robolectric's nextStartedActivity removes the intent it returns, so waitFor keeps
        // polling until the save completes and the page starts its successor.
        val next = patient.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(ConsultationHealthParticularActivity::class.java.name, next.component?.className)
        assertEquals(2, next.getIntExtra("PAGE_COUNT", 0))
        assertEquals("self", next.getStringExtra("PREFERENCE_TYPE"))
        val user = patient.server.user(patient.userId)!!
        assertEquals("1990-01-01", user["dob"].asString)
        // The postal code is nested under the server user's address object, while dob is a
        // top-level field.
        assertEquals("123456", user["address"].asJsonObject["postal"].asString)
        // The locally stored user must also carry the new id number.
        assertEquals("S1234567D", patient.app.preferencesHelper.getUser().idNum)
    }

    @Test
    fun theHealthParticularsAreSavedThenTheTriageFollows() {
        val activity = open(ConsultationHealthParticularActivity::class.java, 2)
        activity.type(R.id.et_drug_allergies, "Penicillin, Aspirin")
        activity.type(R.id.et_medical_condition, "Asthma")
        activity.next()

        val next = patient.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(TriageQuestionActivity::class.java.name, next.component?.className)
        assertEquals(1, next.getIntExtra("PAGE_COUNT", 0))
        val record = patient.server.clinicalRecords(patient.userId).single()
        // The comma-separated text is stored as a trimmed list: "Penicillin, Aspirin" becomes
        // ["Penicillin", "Aspirin"].
        assertEquals(listOf("Penicillin", "Aspirin"), record["drugAllergies"].asJsonArray.map { it.asString })
        // A single medical condition is stored as the first element of an array.
        assertEquals("Asthma", record["currentMedicalCondition"].asJsonArray[0].asString)
        // The user id is remembered locally among those who have filled in health particulars.
        assertTrue(patient.userId in patient.app.preferencesHelper.getHealthParticularUserIds())
    }
}
