/*
 * Tests the personal records screen as opened from the Records tab, with its clinical and
 * non-clinical tabs. update selects a tab, taps a button in that tab's fragment, runs the update
 * screen it starts for a result, fills and saves it, confirms, and hands the result back. row then
 * waits for a label's value and reports whether the row is marked high. The tests cover health
 * information, clinical readings with a high blood pressure, the BMI derived from height and
 * weight, and empty forms being refused.
 */
package com.garmelin.singsys.dow.module.health_record.personal_record

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.view.InputContainer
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
class PersonalRecordActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    /**
     * Depth-first search that checks this view before its children and returns the first view of
     * the type that passes the test, or null.
     */
    private fun <T : View> View.find(type: Class<T>, test: (T) -> Boolean): T? = when {
        type.isInstance(this) && test(type.cast(this)!!) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).find(type, test) }
        else -> null
    }

    /**
     * Waits until a shown button with exactly this text appears anywhere under the view.
     */
    private fun View.button(text: String) =
        patient.waitFor { find(Button::class.java) { it.text.toString() == text && it.isShown } }

    /**
     * Dismissed dialogs stay in getShownDialogs, so only the last one still showing counts.
     */
    private fun dialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    private fun Activity.type(id: Int, text: String) = findViewById<InputContainer>(id).setText(text)

    /** The personal records screen, as the Records tab's entry opens it. */
    private fun openFromRecordsTab(): PersonalRecordActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_record).performClick()
        patient.idle()
        main.window.decorView.button("Personal records").performClick()
        val opened = patient.waitFor { shadowOf(main).nextStartedActivity }
        assertEquals(PersonalRecordActivity::class.java.name, opened.component?.className)
        return Robolectric.buildActivity(PersonalRecordActivity::class.java, opened).setup().get()
    }

    /** Opens the update screen [screen] from the tab [tab]'s button [button], fills it with [fill] and saves. */
    private fun <T : Activity> PersonalRecordActivity.update(tab: Int, button: String, screen: Class<T>, fill: T.() -> Unit) {
        // Selecting the page and idling lets its fragment create its view; fragments[tab] assumes
        // the fragment list follows the tab order.
        findViewById<ViewPager>(R.id.viewPager).currentItem = tab
        patient.idle()
        supportFragmentManager.fragments[tab].requireView().button(button).performClick()
        val started = patient.startedForResult(this, screen)
        val update = Robolectric.buildActivity(screen, started.intent).setup().get()
        update.fill()
        update.findViewById<View>(R.id.btnNext).performClick()
        // Confirms the save dialog; afterwards the update screen must be finishing.
        patient.waitFor { dialog() }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        patient.idle()
        assertTrue(update.isFinishing)
        // Hands the records screen the update's result code with no data intent.
        shadowOf(this).receiveResult(started.intent, shadowOf(update).resultCode, null)
    }

    /** The value shown on the row [label], and whether it is marked high; waits for [value]. */
    private fun Activity.row(label: String, value: String): Boolean {
        // The row is the parent of the label's TextView, so its value and high marker are looked
        // up inside that same row.
        val row = patient.waitFor {
            window.decorView.find(TextView::class.java) { it.id == R.id.tvReadingName && it.text.toString() == label }
                ?.parent as View?
        }
        patient.waitUntil { row.findViewById<TextView>(R.id.tvReadingValue).text.toString() == value }
        // A row counts as high when its tvReadingHigh view is visible.
        return row.findViewById<View>(R.id.tvReadingHigh).visibility == View.VISIBLE
    }

    @Test
    fun healthInformationIsSavedAndReadBack() {
        val records = openFromRecordsTab()
        records.update(0, "Update health information", UpdateClinicalInformation::class.java) {
            type(R.id.inputDrugAllergies, "Penicillin")
            // Ticking this box makes "Diabetes" the current medical conditions value.
            findViewById<CheckBox>(R.id.chk_diabetes).performClick()
            findViewById<CheckBox>(R.id.cbYesSmoker).performClick()
        }
        records.row("Drug allergies", "Penicillin")
        records.row("Current medical conditions", "Diabetes")
        records.row("Smoker", "Yes")
    }

    @Test
    fun clinicalReadingsAreSavedAndAReadingOverItsLimitShowsAsHigh() {
        val records = openFromRecordsTab()
        records.update(0, "Update health readings", UpdateClinicalReadings::class.java) {
            findViewById<EditText>(R.id.edt_blood_pressure_high).setText("150")
            findViewById<EditText>(R.id.edt_blood_pressure_low).setText("80")
            // The form divides 200 by 50 and fills in the ratio 4 itself; the records screen shows
            // 50 as HDL cholesterol and 4 as the total / HDL ratio.
            type(R.id.input_height, "50")
            type(R.id.input_weight, "200")
            assertEquals("4", findViewById<InputContainer>(R.id.input_weight_height_ratio).text)
        }
        // 150/80 is marked high, while the HDL and ratio rows are not.
        assertTrue(records.row("Blood pressure", "150/80 mmHg"))
        assertEquals(false, records.row("HDL cholesterol", "50 mg/dL"))
        assertEquals(false, records.row("Total cholesterol / HDL ratio", "4"))
    }

    @Test
    fun heightAndWeightGiveTheBmiThatIsSavedAndReadBack() {
        val records = openFromRecordsTab()
        records.update(1, "Update health readings", UpdateNonClinicalReadings::class.java) {
            type(R.id.inputHeight, "1.75")
            type(R.id.inputWeight, "80")
            // BMI is 80 / 1.75² = 80 / 3.0625 = 26.122…, shown to two places.
            assertEquals("26.12", findViewById<InputContainer>(R.id.inputBmi).text)
        }
        // A BMI of 26.12 is marked high.
        assertTrue(records.row("BMI", "26.12 kg/m²"))
        records.row("Height", "1.75 m")
        val stored = patient.server.nonClinicalRecords(patient.userId).single()
        // The weight is stored as a number inside a value object.
        assertEquals(80.0, stored["weight"].asJsonObject["value"].asDouble, 0.001)
    }

    @Test
    fun aFormLeftEmptyIsRefusedWithItsMessage() {
        // Each update screen is built directly and submitted empty, and all three must show the
        // same message.
        for (screen in listOf(UpdateClinicalInformation::class.java, UpdateClinicalReadings::class.java, UpdateNonClinicalReadings::class.java)) {
            val update = Robolectric.buildActivity(screen).setup().get()
            update.findViewById<View>(R.id.btnNext).performClick()
            val refusal = patient.waitFor { dialog() }
            assertEquals(update.getString(R.string.personal_record_msg_at_lease_value),
                refusal.findViewById<TextView>(android.R.id.message)!!.text.toString())
            // Dismissing lets the next pass's dialog() find that screen's dialog rather than this
            // one.
            refusal.dismiss()
            assertTrue(!update.isFinishing)
        }
        // The sleep and idle give any background save time to reach the server before the empty
        // checks.
        Thread.sleep(200)
        patient.idle()
        assertTrue(patient.server.clinicalRecords(patient.userId).isEmpty())
        assertTrue(patient.server.nonClinicalRecords(patient.userId).isEmpty())
    }
}
