/*
 * Tests ReceiveCallActivity, the screen through which the doctor found by the search rings. ring
 * opens a session carrying doctor and clinic names, and passes it as a Session parsed from the
 * same JSON along with INTENT_IS_GO_FROM_SEARCHING and PREFERENCE_TYPE. It returns the JSON and
 * the activity so tests can compare screen output against server state. Answering starts
 * InCallActivity with the session's id and token and sets status "in_call"; declining, once
 * confirmed, sets "cancelled".
 */
package com.garmelin.singsys.dow.module.video_call.receivecall

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.Session
import com.garmelin.singsys.dow.module.video_call.incall.InCallActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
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
class ReceiveCallActivityTest {

    @get:Rule
    val patient = SignedInPatient()

    /** The doctor the server found rings, as the wait for a doctor hands the call on. */
    private fun ring(): Pair<JsonObject, Activity> {
        // The positional false is the callAnytime argument.
        val call = patient.server.openSession(patient.userId, "TC-1", false, doctorName = "Tan", clinicName = "Sunrise Clinic")
        val intent = Intent().putExtra("INTENT_IS_GO_FROM_SEARCHING", true)
            .putExtra("INTENT_SESSION_CALLING", Gson().fromJson(call, Session::class.java))
            .putExtra("PREFERENCE_TYPE", "self")
        return call to Robolectric.buildActivity(ReceiveCallActivity::class.java, intent).setup().get()
    }

    private fun status(call: JsonObject) = patient.server.session(patient.userId, call["_id"].asString)!!["status"].asString
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun answeringJoinsTheCallWithTheDoctor() {
        val (call, activity) = ring()
        // endsWith allows for a prefix before the doctor's name.
        assertTrue(activity.text(R.id.tv_dr_name).endsWith("Tan"))
        assertEquals("Sunrise Clinic", activity.text(R.id.tv_clinic_name))

        activity.findViewById<View>(R.id.btn_accept).performClick()
        val inCall = patient.waitFor { shadowOf(activity).nextStartedActivity }
        assertEquals(InCallActivity::class.java.name, inCall.component?.className)
        assertEquals(call["_id"].asString, inCall.getStringExtra("INTENT_SESSION_ID"))
        assertEquals(call["twilioToken"].asString, inCall.getStringExtra("INTENT_TWILIO_TOKEN"))
        assertEquals("self", inCall.getStringExtra("PREFERENCE_TYPE"))
        // The status is already "in_call" once the next screen has started.
        assertEquals("in_call", status(call))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun decliningAfterConfirmingEndsTheCall() {
        val (call, activity) = ring()
        activity.findViewById<View>(R.id.btn_decline).performClick()
        // Idling lets the confirm dialog show before it is fetched.
        patient.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        patient.idle()
        assertTrue(activity.isFinishing)
        patient.waitUntil { status(call) == "cancelled" }
    }
}
