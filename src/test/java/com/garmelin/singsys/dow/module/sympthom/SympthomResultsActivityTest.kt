/*
 * Opens the results screen with a request of two present symptoms and an answer holding two
 * conditions. It then checks the triage text, title and icon, and how the conditions split between
 * causes and rare causes. It also checks the result saved on the server and where the cause row
 * and the two buttons lead.
 */
package com.garmelin.singsys.dow.module.sympthom

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.ConditionSymptom
import com.garmelin.singsys.dow.data.model.Evidence
import com.garmelin.singsys.dow.data.model.QuestionSymptomResponse
import com.garmelin.singsys.dow.data.model.Symptom
import com.garmelin.singsys.dow.data.model.SymptomRequest
import com.garmelin.singsys.dow.module.doctor.search.SearchDoctorActivity
import com.garmelin.singsys.dow.module.video_call.select_preference_call.SelectPreferenceActivity
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SympthomResultsActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    @Test
    fun resultsShowTheTriageAndCausesAndLeadToADoctor() {
        with(patient.server) {
            addSymptom("s_cough", "Cough")
            addSymptom("s_fever", "Fever")
            // Influenza carries consultation triage and the common cold self care, and the screen
            // is expected to show consultation.
            addCondition("c_flu", "Influenza", "consultation", "Rest.", listOf("s_cough", "s_fever", "s_throat"))
            addCondition("c_cold", "Common cold", "self_care", "Rest.", listOf("s_cough", "s_sneeze"))
        }
        val request = SymptomRequest("34", "female",
            mutableListOf(Evidence("s_cough", "present", true), Evidence("s_fever", "present")))
        // Influenza is at 0.72 and the common cold at 0.5. The last argument is the flag the
        // checker test reads as should_stop.
        val answer = QuestionSymptomResponse(null,
            listOf(ConditionSymptom("c_flu", "Influenza", probability = 0.72), ConditionSymptom("c_cold", "Common cold", probability = 0.5)),
            true)
        val intent = Intent().putExtra("INTENT_REQUEST", request).putExtra("INTENT_QUESTION_RESPONSE", answer)
            .putParcelableArrayListExtra("INTENT_SYMPTOM_LIST", arrayListOf(Symptom("s_cough", "Cough"), Symptom("s_fever", "Fever")))
        val activity = Robolectric.buildActivity(SympthomResultsActivity::class.java, intent).setup().get()

        val triage = activity.findViewById<TextView>(R.id.tvTriage)
        patient.waitUntil { triage.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.consultation), triage.text.toString())
        assertEquals(activity.getString(R.string.consultation_title),
            activity.findViewById<TextView>(R.id.tvTriageTitle).text.toString())
        assertEquals(R.drawable.ic_triage_consultation,
            shadowOf(activity.findViewById<ImageView>(R.id.im_triage).drawable).createdFromResId)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recyclerViewSympthom).adapter!!.itemCount)
        // The 0.72 condition lands among the causes and the 0.5 one among the rare causes, one row
        // each.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerViewRareCause).adapter!!.itemCount)
        // single() fails unless exactly one result is stored for the user, and the saved triage
        // must match the one shown.
        patient.waitUntil { patient.server.symptomResults(patient.userId).isNotEmpty() }
        assertEquals("consultation", patient.server.symptomResults(patient.userId).single()["triageSymptom"].asString)

        val causes = activity.findViewById<RecyclerView>(R.id.recyclerViewCause)
        assertEquals(1, causes.adapter!!.itemCount)
        // Idling lays the list out so that row 0 has a view holder; without it the !! would throw.
        patient.idle()
        causes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(SympthomResultDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("c_flu", detail.getParcelableExtra<ConditionSymptom>("INTENT_CONDITION")!!.id)

        // Each button starts its screen at once, so the intent is read straight after the click.
        activity.findViewById<TextView>(R.id.btn_consultation_by).performClick()
        assertEquals(SelectPreferenceActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<TextView>(R.id.btn_find_doctor).performClick()
        assertEquals(SearchDoctorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
