/*
 * Opens the result detail screen for one condition, with a stored request of three answers. It
 * checks that the server's advice text fills the hint, and that the answers split into two rows
 * for the condition and one against it.
 */
package com.garmelin.singsys.dow.module.sympthom

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.ConditionSymptom
import com.garmelin.singsys.dow.data.model.Evidence
import com.garmelin.singsys.dow.data.model.SymptomRequest
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SympthomResultDetailActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    @Test
    fun aCauseShowsItsAdviceAndTheEvidenceForAndAgainstIt() {
        with(patient.server) {
            addSymptom("s_cough", "Cough")
            addSymptom("s_fever", "Fever")
            addSymptom("s_throat", "Sore throat")
            addCondition("c_flu", "Influenza", "consultation", "Rest and drink fluids.",
                listOf("s_cough", "s_fever", "s_throat"))
        }
        // Cough and fever are present and sore throat is absent, which the lists below count as 2
        // for and 1 against. The third constructor argument is set on cough only.
        val request = SymptomRequest("34", "female", mutableListOf(
            Evidence("s_cough", "present", true), Evidence("s_fever", "present"), Evidence("s_throat", "absent")))
        val intent = Intent().putExtra("INTENT_REQUEST", request)
            .putExtra("INTENT_CONDITION", ConditionSymptom("c_flu", "Influenza", probability = 0.67))
        val activity = Robolectric.buildActivity(SympthomResultDetailActivity::class.java, intent).setup().get()

        assertEquals("Influenza", activity.title.toString())
        val hint = activity.findViewById<TextView>(R.id.tvSymptom)
        // The advice text comes from the server's condition record, so the test waits for the hint
        // to fill before comparing.
        patient.waitUntil { hint.text.isNotEmpty() }
        assertEquals("Rest and drink fluids.", hint.text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewRecommendation).visibility)

        val reasons = activity.findViewById<RecyclerView>(R.id.recyclerReason)
        patient.waitUntil { reasons.adapter!!.itemCount > 0 }
        assertEquals(2, reasons.adapter!!.itemCount)
        // The against list is read without a wait of its own, right after the first list has
        // filled.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.recyclerReasonAgainst).adapter!!.itemCount)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.viewResasonAgainstRecommendation).visibility)
    }
}
