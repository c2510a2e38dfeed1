/*
 * Drives the appointment detail screen against sessions stored on the server for the signed-in
 * patient. Each test stores a session, opens the screen with its id, and waits until the view
 * model holds the session. It then clicks the action buttons and answers the alert dialogs.
 * Results are read back from the server record and from the screen by polling with waitUntil,
 * which runs the main looper for up to five seconds.
 */
package com.garmelin.singsys.dow.module.appoiment_detail

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AppointmentDetailActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    /** An appointment with Dr Tan in [status], asked for one day. */
    private fun appointment(status: String): String = server.storeSession(patient.userId, JsonObject().apply {
        addProperty("status", status)
        addProperty("type", "clinicvisit")
        addProperty("alias", "A100001")
        // The preferred date list starts with one entry, and the reschedule test expects two
        // afterwards.
        add("preferredDate", JsonArray().apply { add("2030-01-07T01:00:00.000Z") })
        add("provider", JsonObject().apply { addProperty("_id", "doc1"); addProperty("name", "Tan") })
    })["_id"].asString

    private fun open(sessionId: String): AppointmentDetailActivity {
        val intent = Intent(patient.app, AppointmentDetailActivity::class.java).putExtra("INTENT_SESSION_ID", sessionId)
        return Robolectric.buildActivity(AppointmentDetailActivity::class.java, intent).setup().get().also { activity ->
            patient.waitUntil { activity.viewModel.dataSession.value != null }
            // Idling once more lets the screen bind the loaded session before the test reads its
            // views.
            patient.idle()
        }
    }

    private fun statusAt(sessionId: String) = server.session(patient.userId, sessionId)!!["status"].asString

    /**
     * Shown dialogs accumulate in the list, so the last AlertDialog is taken as the current one.
     */
    private fun latestDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()

    /**
     * This is null-safe, so waitUntil can poll before any dialog exists.
     */
    private fun AlertDialog?.message() = this?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    @Test
    fun theOfferedTimeIsAcceptedAtTheServer() {
        val sessionId = appointment("awaiting-client")
        val activity = open(sessionId)
        // The name is the dr string, then a space, then the provider name from the stored session.
        assertEquals(activity.getString(R.string.dr) + " Tan", activity.binding.tvDoctorName.text.toString())
        activity.findViewById<Button>(R.id.btnAction2).performClick()
        // For a session awaiting the client, the second button accepts the offered time. That
        // moves the server status to pending-consultation, a dialog then confirms it, and OK
        // closes the screen.
        patient.waitUntil { statusAt(sessionId) == "pending-consultation" }
        patient.waitUntil { latestDialog().message() == activity.getString(R.string.accept_appointment) }
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        patient.waitUntil { activity.isFinishing }
    }

    @Test
    fun aRequestedAppointmentIsCancelledAfterConfirming() {
        val sessionId = appointment("requested")
        val activity = open(sessionId)
        // For a requested session, the first button asks for confirmation, and the positive answer
        // cancels the session at the server.
        activity.findViewById<Button>(R.id.btnAction1).performClick()
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        patient.waitUntil { statusAt(sessionId) == "cancelled" }
    }

    @Test
    fun aRescheduleSendsTheNewTypeAndDaysAndShowsThemAgain() {
        val sessionId = appointment("requested")
        val activity = open(sessionId)
        activity.findViewById<Button>(R.id.btnAction2).performClick()
        patient.idle()
        val dialog = latestDialog()!!
        // Picks teleconsultation and the first and third day checkboxes. These must reach the
        // server as type econsult with two preferred dates.
        dialog.findViewById<RadioButton>(R.id.rbTeleconsultation)!!.isChecked = true
        val days = dialog.findViewById<LinearLayout>(R.id.llPreferredDays)!!
        (days.getChildAt(0) as CheckBox).isChecked = true
        (days.getChildAt(2) as CheckBox).isChecked = true
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        patient.waitUntil { server.session(patient.userId, sessionId)!!["type"].asString == "econsult" }
        assertEquals(2, server.session(patient.userId, sessionId)!!["preferredDate"].asJsonArray.size())
        patient.waitUntil { latestDialog().message() == activity.getString(R.string.request_appointment_sent) }
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // After the sent dialog is dismissed, the screen reloads the session. The view model then
        // shows two dates and the type text reads teleconsultation.
        patient.waitUntil { activity.viewModel.dataSession.value!!.preferredDate.size == 2 }
        assertEquals(activity.getString(R.string.teleconsultation), activity.binding.tvSessionType.text.toString())
    }

    @Test
    fun anActionTheServerRefusesShowsItsMessageAndClosesTheScreen() {
        val sessionId = appointment("awaiting-client")
        val activity = open(sessionId)
        // The status is changed at the server behind the screen's back, so the accept is refused.
        // The server's message is shown and the status stays cancelled.
        server.session(patient.userId, sessionId)!!.addProperty("status", "cancelled")
        activity.findViewById<Button>(R.id.btnAction2).performClick()
        patient.waitUntil { latestDialog().message() == "There is no time to accept" }
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        patient.waitUntil { activity.isFinishing }
        assertEquals("cancelled", statusAt(sessionId))
    }
}
