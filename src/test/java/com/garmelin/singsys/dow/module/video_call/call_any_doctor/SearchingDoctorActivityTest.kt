/*
 * Covers the screen that waits while the server searches for a doctor for a call request. The
 * tests cover a doctor accepting through a local broadcast, the countdown lapsing into an
 * auto-booked appointment, and cancelling with and without a reason prompt. request stores a
 * session with status "grabbing" and returns its id, open passes that id to
 * SearchingDoctorActivity, and status reads the session back so tests can wait on server-side
 * transitions. Time moves only through passSeconds, which advances the main looper clock, so
 * countdowns from the saved Config fire at known points.
 */
package com.garmelin.singsys.dow.module.video_call.call_any_doctor

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.Config
import com.garmelin.singsys.dow.data.model.Session
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallActivity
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchingDoctorActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    /** A call request the server is searching a doctor for. */
    private fun request(): String = server.storeSession(patient.userId, JsonObject().apply {
        addProperty("status", "grabbing")
        addProperty("alias", "TC-1")
    })["_id"].asString

    /**
     * Parses the JSON into a Config and saves it in preferences, and each test calls it before
     * opening the screen it is meant for.
     */
    private fun config(json: String) = patient.app.preferencesHelper.saveConfig(Gson().fromJson(json, Config::class.java))

    private fun open(sessionId: String): Activity = Robolectric.buildActivity(
        SearchingDoctorActivity::class.java, Intent().putExtra("INTENT_SESSION_ID", sessionId)
    ).setup().get()

    private fun status(sessionId: String) = server.session(patient.userId, sessionId)!!["status"].asString
    /**
     * idleFor advances the main looper's clock by the given span and runs every delayed task that
     * falls due within it.
     */
    private fun passSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    private fun latestDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    /**
     * Idling after the press lets the dialog's handler and any request it sends finish before the
     * caller checks state.
     */
    private fun AlertDialog.press(which: Int) { getButton(which).performClick(); patient.idle() }
    /**
     * Reading nextStartedActivity removes it, so an intent for a different class is dropped, and
     * waitFor keeps polling until one for cls arrives.
     */
    private fun Activity.started(cls: Class<*>) =
        patient.waitFor { shadowOf(this).nextStartedActivity?.takeIf { it.component?.className == cls.name } }

    @Test
    fun aDoctorTakingTheCallOpensTheRingingScreen() {
        val sessionId = request()
        val activity = open(sessionId)
        // The server records the doctor first, so the Session later handed to the ringing screen
        // carries the provider name "Tan".
        server.doctorTakesCall(patient.userId, sessionId, "Tan", "Sunrise Clinic")
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
            Intent("com.garmelin.ACTION_DOCTOR_ACCEPT_CALL_SOCKET").putExtra("INTENT_SESSION_ID", sessionId)
        )
        val ringing = activity.started(ReceiveCallActivity::class.java)
        val session = ringing.getParcelableExtra<Session>("INTENT_SESSION_CALLING")!!
        assertEquals(sessionId, session._id)
        assertEquals("Tan", session.provider?.name)
        // Handing the call on to the ringing screen also finishes the searching screen.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun noDoctorInTimeLapsesTheCallAndBooksAnAppointmentInstead() {
        // A countdown of 3 seconds is overrun by the 4 seconds passed next, and
        // autoScheduleCountdown is 1.
        config("""{"countdown": 3, "autoScheduleCountdown": 1}""")
        val sessionId = request()
        val activity = open(sessionId)
        passSeconds(4)
        // The session must lapse at the server before the "No doctor" dialog is looked for.
        patient.waitUntil { status(sessionId) == "lapsed" }
        val timeout = patient.waitFor { latestDialog()?.takeIf { it.message().contains("No doctor") } }
        timeout.press(DialogInterface.BUTTON_POSITIVE)

        // Confirming the timeout moves the session to "canceled", spelled with one l here, and
        // then a "booked" dialog appears.
        patient.waitUntil { status(sessionId) == "canceled" }
        val appointment = patient.waitFor { latestDialog()?.takeIf { it.message().contains("booked") } }
        appointment.press(DialogInterface.BUTTON_POSITIVE)
        // Confirming the booking opens MainActivity.
        activity.started(MainActivity::class.java)
    }

    @Test
    fun leavingTheWaitCancelsAtOnceThenAsksWhy() {
        // This one uses the default config and cancels right after opening, so the cancel takes
        // effect with no dialog.
        val early = request()
        val first = open(early)
        first.findViewById<View>(R.id.btn_cancel).performClick()
        patient.waitUntil { status(early) == "canceled" }
        assertTrue(first.isFinishing)

        // A 300-second countdown keeps this call from lapsing while the test runs, and two reasons
        // are configured for the prompt.
        config("""{"countdown": 300, "autoScheduleCountdown": 1, "patientCancelReasons": ["Waited too long", "Feeling better"]}""")
        val late = request()
        val second = open(late)
        // With this config and three seconds waited, cancel opens a dialog instead of cancelling
        // outright.
        passSeconds(3)
        second.findViewById<View>(R.id.btn_cancel).performClick()
        patient.idle()
        // The negative button of the first dialog leads on to the reason list.
        latestDialog()!!.press(DialogInterface.BUTTON_NEGATIVE)
        val reasons = latestDialog()!!
        reasons.press(DialogInterface.BUTTON_POSITIVE)
        assertTrue("no reason picked: the dialog stays", reasons.isShowing)
        // Position 1 is the second configured reason, "Feeling better".
        reasons.listView.performItemClick(reasons.listView, 1, 1)
        reasons.press(DialogInterface.BUTTON_POSITIVE)
        // With a reason picked, the session ends as "declined" and the reason is stored as the
        // first remark.
        patient.waitUntil { status(late) == "declined" }
        assertEquals("Feeling better", server.session(patient.userId, late)!!["patientCancelRemarks"].asJsonArray[0].asString)
        assertTrue(second.isFinishing)
    }
}
