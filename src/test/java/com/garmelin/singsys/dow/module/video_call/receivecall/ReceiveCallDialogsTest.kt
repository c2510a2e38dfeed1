/*
 * Covers the ringing dialogs that the app opens on its own when it comes to the foreground with a
 * call waiting: showing the caller, accepting, declining, missed or ended calls, an expired
 * sign-in, permission prompts, the calling-anytime variant and the cancelled-teleconsultation
 * notice. ring opens a session, calls appLifecycleObserver.onEnterForeground and waits for the app
 * to start a ReceiveCall activity, returning that intent to build the dialog from. Most clicks go
 * through tap, which idles the main looper afterwards. Status and server logs show what each path
 * did at the server.
 */
package com.garmelin.singsys.dow.module.video_call.receivecall

import com.garmelin.singsys.dow.SignedInPatient
import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.DrWorldApplication
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.module.video_call.incall.InCallActivity
import com.google.gson.JsonObject
import com.rcPatient.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ReceiveCallDialogsTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server
    private val app get() = patient.app
    private val userId get() = patient.userId

    private fun <T> waitFor(get: () -> T?): T = patient.waitFor(get)

    /**
     * Runs only the main looper's pending tasks, unlike patient.idle used in other tests.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The doctor calls: the app, coming to the foreground, finds the ringing call and opens its dialog. */
    private fun ring(callAnytime: Boolean = false): Pair<JsonObject, Intent> {
        val call = server.openSession(userId, "Dr Tan", callAnytime, doctorName = "Tan", clinicName = "Sunrise Clinic")
        app.appLifecycleObserver.onEnterForeground()
        // The match on "ReceiveCall" in the class name covers both the regular and the
        // calling-anytime dialog.
        return call to waitFor { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className?.contains("ReceiveCall") == true } }
    }

    private fun dialog(intent: Intent) = Robolectric.buildActivity(ReceiveCallDialogActivity::class.java, intent).setup().get()
    private fun status(call: JsonObject) = server.session(userId, call["_id"].asString)!!["status"].asString
    private fun grantCameraAndMic() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    /**
     * Not limited to showing dialogs, so callers that need a visible one filter with isShowing
     * themselves.
     */
    private fun latestDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()
    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()
    private fun View.tap() { performClick(); idle() }
    private fun Activity.tap(id: Int) = findViewById<View>(id).tap()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Reading nextStartedActivity removes it, so a non-matching intent is lost; callers poll with
     * waitFor or expect null.
     */
    private fun startedInCall(activity: Activity): Intent? =
        shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == InCallActivity::class.java.name }

    @Test
    fun theDialogShowsTheCallingDoctorAndClinic() {
        val activity = dialog(ring().second)
        // While ringing, the root layout is visible, unlike the missed-call case.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.root).visibility)
        // The screen adds the "Dr. " prefix to the name stored as "Tan".
        assertEquals("Dr. Tan", activity.text(R.id.tv_dr_name))
        assertEquals("Sunrise Clinic", activity.text(R.id.tv_clinic_name))
    }

    @Test
    fun acceptingMarksTheCallAcceptedAndOpensTheInCallScreenWithTheRoomToken() {
        val (call, intent) = ring()
        // Granting before the dialog opens means accepting does not trigger a permission request.
        grantCameraAndMic()
        val activity = dialog(intent)
        activity.tap(R.id.btn_accept_call)
        val inCall = waitFor { startedInCall(activity) }
        assertEquals("in_call", status(call))
        assertEquals(call["twilioToken"].asString, inCall.getStringExtra("INTENT_TWILIO_TOKEN"))
        assertEquals(call["_id"].asString, inCall.getStringExtra("INTENT_SESSION_ID"))
        // Accepting marks the call at the server, starts InCallActivity and finishes the dialog.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun decliningAsksFirstThenCancelsTheCallAtTheServerAndClosesTheDialog() {
        val (call, intent) = ring()
        val activity = dialog(intent)
        activity.tap(R.id.btn_decline_call)
        val confirm = latestDialog()!!
        // Decline first asks for confirmation with the cancel notice.
        assertEquals(activity.getString(R.string.videocall_proceed_cancel_notice), confirm.message())
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).tap()
        // The negative answer keeps the dialog open, and a second decline brings up a fresh
        // confirm.
        assertFalse(activity.isFinishing)
        activity.tap(R.id.btn_decline_call)
        latestDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        assertTrue(activity.isFinishing)
        // takeIf turns the status check into a value, so waitFor waits until the status reads
        // "cancelled".
        waitFor { status(call).takeIf { it == "cancelled" } }
    }

    @Test
    fun aCallThatRangOutShowsTheMissedCallMessageAndOkClosesTheDialog() {
        val call = server.openSession(userId, "Dr Tan", false, doctorName = "Tan")
        // With the ring timeout at 0, the call counts as rung out by the time the dialog loads it
        // by id.
        server.ringTimeoutMillis = 0
        val intent = Intent(app, ReceiveCallDialogActivity::class.java).putExtra("INTENT_SESSION_ID_CALLING", call["_id"].asString)
        val activity = dialog(intent)
        val missed = waitFor { latestDialog()?.takeIf { it.isShowing } }
        assertEquals(activity.getString(R.string.you_have_missed_a_call), missed.message())
        // For a missed call only the alert shows, and the root layout is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.root).visibility)
        missed.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anExpiredSignInEndsTheSessionInsteadOfShowingAnError() {
        val call = server.openSession(userId, "Dr Tan", false, doctorName = "Tan")
        // An unusable token makes the dialog's request fail sign-in; the app then clears the token
        // and finishes without any visible alert.
        app.preferencesHelper.saveAuthToken("expired")
        val activity = dialog(Intent(app, ReceiveCallDialogActivity::class.java)
            .putExtra("INTENT_SESSION_ID_CALLING", call["_id"].asString))
        waitFor { activity.takeIf { it.isFinishing } }
        assertNull(app.preferencesHelper.getAuthToken())
        assertTrue(ShadowDialog.getShownDialogs().none { it is AlertDialog && it.isShowing })
    }

    @Test
    fun acceptingACallThatEndedMeanwhileShowsTheServersRefusalAndOpensNoCall() {
        val (call, intent) = ring()
        grantCameraAndMic()
        val activity = dialog(intent)
        // The timeout is dropped after the dialog opened, so ringing looks normal and only the
        // accept meets the ended call.
        server.ringTimeoutMillis = 0
        activity.tap(R.id.btn_accept_call)
        val refusal = waitFor { latestDialog()?.takeIf { it.isShowing } }
        assertEquals("This call has ended", refusal.message())
        assertNull(startedInCall(activity))
        // The server's refusal text is shown as is, and the call ends up "missed" with no in-call
        // screen.
        assertEquals("missed", status(call))
    }

    @Test
    fun acceptWithoutCameraAndMicAsksForThemAndAnswersOnlyOnceGranted() {
        val (call, intent) = ring()
        val activity = dialog(intent)
        activity.tap(R.id.btn_accept_call)
        val asked = shadowOf(activity).lastRequestedPermission
        // Both permissions are requested together, camera first.
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), asked.requestedPermissions.toList())
        // The result is delivered by hand, as the system would, with both permissions denied.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        assertEquals(activity.getString(R.string.msg_camera_and_mic_are_restricted), latestDialog()!!.message())
        assertEquals(R.drawable.ic_camera_mic_permission,
            shadowOf(latestDialog()!!.findViewById<ImageView>(android.R.id.icon)!!.drawable).createdFromResId)
        // Denial shows the restricted-permissions alert and leaves the call "calling" at the
        // server.
        assertEquals("calling", status(call))
        // The shadow grant comes first so that any permission check the screen makes agrees with
        // the granted result delivered next.
        grantCameraAndMic()
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        waitFor { startedInCall(activity) }
        assertEquals("in_call", status(call))
    }

    @Test
    fun theCallAnytimeDialogShowsTheDoctorAndItsAcceptOpensTheInCallScreen() {
        val (call, intent) = ring(callAnytime = true)
        grantCameraAndMic()
        // The same ring intent, with callAnytime true, is used to build the calling-anytime
        // dialog.
        val activity = Robolectric.buildActivity(ReceiveCallAnytimeDialogActivity::class.java, intent).setup().get()
        assertEquals("Dr. Tan", activity.text(R.id.tv_dr_name))
        activity.tap(R.id.btn_accept_call)
        val inCall = waitFor { startedInCall(activity) }
        assertEquals(call["twilioToken"].asString, inCall.getStringExtra("INTENT_TWILIO_TOKEN"))
        assertTrue(inCall.getBooleanExtra("INTENT_CALLING_ANYTIME", false))
        assertTrue(activity.isFinishing)
        // singleOrNull gives null if the accept log is missing or duplicated, so waitFor waits for
        // exactly one.
        waitFor { server.logs(userId).singleOrNull { it["logData"].asJsonObject["action"].asString == "patient_accept_call_any_time" } }
    }

    @Test
    fun theCancelledTeleconsultationNoticeClosesOnlyOnConfirm() {
        // Built with no intent, and the notice appears on its own.
        val notice = Robolectric.buildActivity(ReceiveCancelCallDialogActivity::class.java).setup().get()
        val dialog = latestDialog()!!
        assertEquals(notice.getString(R.string.videocall_reminder_teleconsultation_notification), dialog.message())
        // Back does not close the notice; only its positive button does.
        notice.onBackPressed()
        assertFalse(notice.isFinishing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).tap()
        assertTrue(notice.isFinishing)
    }
}
