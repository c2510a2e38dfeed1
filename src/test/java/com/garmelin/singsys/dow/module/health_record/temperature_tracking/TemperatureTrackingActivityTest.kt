/*
 * Drives the temperature-tracking screen under Robolectric and checks both what it shows and what
 * reached the server held by the SignedInPatient rule. Each test opens a fresh activity, types
 * into the temperature field, taps save, and waits on the rule for the asynchronous round trip. It
 * then compares the screen with the readings the server stored for the patient's user id.
 */
package com.garmelin.singsys.dow.module.health_record.temperature_tracking

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TemperatureTrackingActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    private fun open() = Robolectric.buildActivity(TemperatureTrackingActivity::class.java).setup().get()

    @Test
    fun aRecordedTemperatureIsKeptAndHeadsTheHistory() {
        val activity = open()
        val history = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Waiting for the empty view means the first, empty history load has finished before
        // anything is saved.
        patient.waitUntil { activity.findViewById<TextView>(R.id.tvEmpty).isShown }

        activity.findViewById<EditText>(R.id.edtTemperature).setText("37.8")
        activity.findViewById<TextView>(R.id.btnSaveTemperature).performClick()

        // An item count of one shows that the save finished and the history was reloaded, so only
        // then is the server's store checked.
        patient.waitUntil { history.adapter!!.itemCount == 1 }
        // Exactly one stored reading for this user is expected, and its value must be 37.8.
        assertEquals(listOf(37.8), patient.server.temperatures(patient.userId).map { it["temperature"].asDouble })
        assertTrue(activity.findViewById<TextView>(R.id.tvLatestTemperature).text.startsWith("Latest: 37.8"))
    }

    @Test
    fun aReadingNoThermometerGivesIsNotRecorded() {
        val activity = open()
        val input = activity.findViewById<EditText>(R.id.edtTemperature)
        // Both entries must be refused with the same error. 98.6 parses as a number, so its
        // refusal has to come from a value check rather than from parsing.
        for (typed in listOf("", "98.6")) {
            input.setText(typed)
            activity.findViewById<TextView>(R.id.btnSaveTemperature).performClick()
            patient.idle()
            assertEquals(activity.getString(R.string.temperature_invalid), input.error?.toString())
        }
        // The sleep and idle give any save request that got through time to reach the server
        // before the test asserts that nothing was stored.
        Thread.sleep(200)
        patient.idle()
        assertTrue(patient.server.temperatures(patient.userId).isEmpty())
    }
}
