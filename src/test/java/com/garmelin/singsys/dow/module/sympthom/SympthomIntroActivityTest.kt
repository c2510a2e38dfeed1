/*
 * Tests the symptom checker's intro screen. In the first test, sex, age and a search term are
 * typed, a suggested symptom is picked as a chip, and all three are handed to the checker screen
 * as intent extras. The second test checks the order in which continue refuses each missing input.
 */
package com.garmelin.singsys.dow.module.sympthom

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.Symptom
import com.garmelin.singsys.dow.view.AutocompleteDropDown
import com.garmelin.singsys.dow.view.InputAutoCompleteContainer
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SympthomIntroActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    private fun open() = Robolectric.buildActivity(SympthomIntroActivity::class.java).setup().get()

    @Test
    fun searchingAndPickingASymptomTakesTheAnswersToTheChecker() {
        // The third argument is what the suggestion shows as its label. The search on cough must
        // therefore return Coughing alone, with Fever not matched.
        patient.server.addSymptom("s_cough", "Cough", "Coughing")
        patient.server.addSymptom("s_fever", "Fever")
        val activity = open()
        activity.findViewById<InputAutoCompleteContainer>(R.id.edtGender).setText("Female")
        activity.findViewById<InputContainer>(R.id.edtAge).setText("34")
        val search = activity.findViewById<AutocompleteDropDown>(R.id.edtSymptomAutocomplete)
        search.setText("cough")

        val found = patient.waitFor { activity.viewModel.symptomSuggestions.value }
        assertEquals(listOf("Coughing"), found.map { it.label })
        // The listener is called directly with a null parent and view, so it must rely on the
        // position alone.
        search.onItemClickListener.onItemClick(null, null, 0, 0)
        val chips = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Idling lets the chip list rebind before its count is read.
        patient.idle()
        assertEquals(1, chips.adapter!!.itemCount)

        activity.findViewById<TextView>(R.id.btnContinue).performClick()
        // The checker is started straight from the click, with age and sex passed exactly as
        // typed.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(SympthomCheckerActivity::class.java.name, started.component!!.className)
        assertEquals("34", started.getStringExtra("INTENT_AGE"))
        assertEquals("Female", started.getStringExtra("INTENT_GENDER"))
        assertEquals(listOf("s_cough"),
            started.getParcelableArrayListExtra<Symptom>("INTENT_SYMPTOMS")!!.map { it.id })
    }

    @Test
    fun continuingNeedsSexAgeAndASymptom() {
        val activity = open()
        val continueButton = activity.findViewById<TextView>(R.id.btnContinue)
        val genderError = activity.findViewById<InputAutoCompleteContainer>(R.id.edtGender)
            .findViewById<TextView>(R.id.tv_error)
        val ageError = activity.findViewById<InputContainer>(R.id.edtAge).findViewById<TextView>(R.id.tv_error)

        // With nothing filled in, the sex field is the one expected to show the required message.
        continueButton.performClick()
        assertEquals(activity.getString(R.string.required), genderError.text.toString())

        activity.findViewById<InputAutoCompleteContainer>(R.id.edtGender).setText("Male")
        continueButton.performClick()
        assertEquals(activity.getString(R.string.required), ageError.text.toString())

        activity.findViewById<InputContainer>(R.id.edtAge).setText("40")
        continueButton.performClick()
        // With sex and age given but no symptom picked, continue shows a warning dialog and starts
        // no screen.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.warn_symptoms),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
