/*
 * Walks the symptom checker through its screens using a server that knows four symptoms, one risk
 * factor and three conditions. The order is risk factors, then suggested symptoms, then a
 * yes-or-no question, ending at the results screen with the collected request and the server's
 * answer. A second test checks that back returns to the earlier screen with its ticks kept and
 * leaves from the first screen. The helpers open the checker with a set age, sex and starting
 * symptom, read the current question after idling, and wait for the answer rows.
 */
package com.garmelin.singsys.dow.module.sympthom

import android.content.Intent
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.QuestionSymptomResponse
import com.garmelin.singsys.dow.data.model.Symptom
import com.garmelin.singsys.dow.data.model.SymptomRequest
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SympthomCheckerActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    /**
     * Age travels as the string 34 and sex as Female with a capital F. The starting cough becomes
     * the first evidence in the request.
     */
    private fun open(): SympthomCheckerActivity {
        val intent = Intent().putExtra("INTENT_AGE", "34").putExtra("INTENT_GENDER", "Female")
            .putParcelableArrayListExtra("INTENT_SYMPTOMS", arrayListOf(Symptom("s_cough", "Cough")))
        return Robolectric.buildActivity(SympthomCheckerActivity::class.java, intent).setup().get()
    }

    private fun SympthomCheckerActivity.question(): String {
        patient.idle()
        return findViewById<TextView>(R.id.tvQuestion).text.toString()
    }

    /**
     * Waits for the answer layout to have rows, then casts every child to CheckBox, so any other
     * kind of child would throw.
     */
    private fun SympthomCheckerActivity.items(): List<CheckBox> = patient.waitFor {
        findViewById<LinearLayout>(R.id.layoutItems)?.takeIf { it.childCount > 0 }
    }.let { list -> (0 until list.childCount).map { list.getChildAt(it) as CheckBox } }

    @Test
    fun answeringEveryScreenLeadsToTheResultsOfTheAnswers() {
        with(patient.server) {
            addSymptom("s_cough", "Cough")
            addSymptom("s_fever", "Fever")
            addSymptom("s_throat", "Sore throat")
            addSymptom("s_rash", "Rash")
            addRiskFactor("r_smoking", "Smoking")
            addCondition("c_flu", "Influenza", "consultation", "Rest and drink fluids.",
                listOf("s_cough", "s_fever", "s_throat"))
            addCondition("c_bronchitis", "Bronchitis", "consultation", "See a doctor.", listOf("s_cough", "r_smoking"))
            addCondition("c_scarlet", "Scarlet fever", "consultation", "See a doctor.", listOf("s_fever", "s_rash"))
        }
        val activity = open()

        assertEquals(activity.getString(R.string.symptom_risk_factors_question), activity.question())
        activity.items().single { it.text == "Smoking" }.isChecked = true
        activity.findViewById<TextView>(R.id.btnNext).performClick()

        patient.waitUntil { activity.question() == activity.getString(R.string.symptom_suggest_question) }
        // Only Fever and Sore throat are offered, and both share the Influenza condition with the
        // starting cough. Rash comes later as its own question, after Fever is ticked.
        assertEquals(listOf("Fever", "Sore throat"), activity.items().map { it.text.toString() })
        activity.items().single { it.text == "Fever" }.isChecked = true
        activity.findViewById<TextView>(R.id.btnNext).performClick()

        patient.waitUntil { activity.question() == "Do you have rash?" }
        activity.findViewById<TextView>(R.id.btnNo).performClick()

        val started = patient.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(SympthomResultsActivity::class.java.name, started.component!!.className)
        val request = started.getParcelableExtra<SymptomRequest>("INTENT_REQUEST")!!
        // The request carries the sex in lower case, although the screen was given Female.
        assertEquals("female", request.sex)
        // Evidence follows the order in which answers were given. The unticked Sore throat and the
        // No to rash are both recorded as absent.
        assertEquals(
            listOf("s_cough" to "present", "r_smoking" to "present", "s_fever" to "present",
                "s_throat" to "absent", "s_rash" to "absent"),
            request.evidence.map { it.id to it.choice_id })
        val answer = started.getParcelableExtra<QuestionSymptomResponse>("INTENT_QUESTION_RESPONSE")!!
        assertTrue(answer.should_stop)
        // Each probability equals the share of the condition's evidence answered present:
        // bronchitis 2 of 2 is 1.0, influenza 2 of 3, and scarlet fever 1 of 2 is 0.5. They are
        // listed from highest down.
        assertEquals(listOf("c_bronchitis" to 1.0, "c_flu" to 2.0 / 3, "c_scarlet" to 0.5), answer.conditions!!.map { it.id to it.probability })
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backReturnsToTheAnswersGivenAndLeavesFromTheFirstScreen() {
        patient.server.addRiskFactor("r_smoking", "Smoking")
        patient.server.addRiskFactor("r_obesity", "Obesity")
        val activity = open()
        activity.items().single { it.text == "Obesity" }.isChecked = true
        activity.findViewById<TextView>(R.id.btnNext).performClick()
        patient.waitUntil { activity.question() == activity.getString(R.string.symptom_suggest_question) }

        activity.onBackPressed()
        patient.waitUntil { activity.question() == activity.getString(R.string.symptom_risk_factors_question) }
        // The returning screen keeps the earlier tick and lists Obesity before Smoking, although
        // Smoking was added first.
        assertEquals(listOf("Obesity" to true, "Smoking" to false), activity.items().map { it.text.toString() to it.isChecked })

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
