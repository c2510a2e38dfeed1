/*
 * Tests VideoCallActivity, the Agora-based call screen, by calling the engine event handler it
 * registers directly. doctorCalls grants camera and mic and opens a session before every test.
 * agora reaches the handler through the private videoCallProvider and eventHandler fields by
 * reflection. cancel sends the app's cancel-call local broadcast for any id and idles so the
 * receiver runs. close asserts that the screen finished itself before driving pause, stop and
 * destroy. Finishing does not destroy an activity under Robolectric, so close always drives those
 * lifecycle steps itself.
 */
package com.garmelin.singsys.dow.module.video_call.incall

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationDetailsActivity
import com.google.gson.JsonObject
import com.rcPatient.R
import io.agora.rtc.IRtcEngineEventHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VideoCallActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server
    private val userId get() = patient.userId
    /**
     * Set in doctorCalls, so reading sessionId outside a test throws.
     */
    private lateinit var session: JsonObject
    private val sessionId get() = session["_id"].asString

    @Before
    fun doctorCalls() {
        shadowOf(patient.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        session = server.openSession(userId, "Dr Tan", callAnytime = false, doctorName = "Dr Tan")
    }

    private fun logsOf(action: String) = server.logs(userId).filter { it["logData"].asJsonObject["action"].asString == action }

    /**
     * The fixed token string lets the first test find it in the connect log.
     */
    private fun open() = Robolectric.buildActivity(VideoCallActivity::class.java, Intent(patient.app, VideoCallActivity::class.java)
        .putExtra("EXTRA_AGORA_TOKEN", "agora-token")
        .putExtra("INTENT_SESSION_ID", sessionId)
        .putExtra("INTENT_DOCTOR_NAME", "Dr Tan")
        .putExtra("PREFERENCE_TYPE", "gp")).setup()

    /** The call's Agora engine events, through which the doctor comes and goes. */
    private fun agora(activity: VideoCallActivity): IRtcEngineEventHandler {
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        // Two reflective hops, from activity to provider and from provider to handler, so renaming
        // either field breaks these tests.
        return field(field(activity, "videoCallProvider"), "eventHandler") as IRtcEngineEventHandler
    }

    /** The screen has closed itself; the system destroys it, which releases the Agora engine. */
    private fun close(controller: ActivityController<VideoCallActivity>) {
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
    }

    private fun cancel(id: String) {
        // The id travels as EXTRA_SESSION_ID, and the screen compares it with its own session.
        LocalBroadcastManager.getInstance(patient.app)
            .sendBroadcast(Intent("com.garmelin.ACTION_CANCEL_CALL_SOCKET").putExtra("EXTRA_SESSION_ID", id))
        patient.idle()
    }

    @Test
    fun theDoctorJoiningStartsTheTimerAndLeavingEndsTheCallIntoPostConsultation() {
        val controller = open()
        val activity = controller.get()
        patient.waitUntil { logsOf("patient_connect_twilio_status").isNotEmpty() }
        // The connect log uses the same action names as the Twilio screen, with the Agora token as
        // its "result".
        assertEquals("agora-token", logsOf("patient_connect_to_twilio").single()["logData"].asJsonObject["result"].asString)

        // Simulates the first decoded frame from remote user 7 at 640 by 480, which shows the
        // timer and hides the loading group.
        agora(activity).onFirstRemoteVideoDecoded(7, 640, 480, 0)
        patient.idle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_timer).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading_group).visibility)
        // Once the doctor is in, a late cancel of the session leaves the running call alone.
        cancel(sessionId)
        assertFalse(activity.isFinishing)

        // User 7 going offline brings up the doctor-ended-call dialog.
        agora(activity).onUserOffline(7, 0)
        patient.idle()
        val ended = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.videocall_doctor_ended_call), ended.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // "answered" is set at the server once the doctor leaves, before OK is pressed.
        patient.waitUntil { server.session(userId, sessionId)!!.has("answered") }
        ended.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        patient.idle()
        close(controller)
        // The next screen is read from the application because the activity has already been
        // destroyed by close.
        val next = shadowOf(patient.app).nextStartedActivity
        assertEquals(PostConsultationDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(sessionId, next.getStringExtra("INTENT_SESSION_ID"))
        assertEquals("gp", next.getStringExtra("PREFERENCE_TYPE"))
    }

    @Test
    fun onlyACancelForThisCallClosesTheScreen() {
        val controller = open()
        val activity = controller.get()
        // A cancel for some other session id is ignored.
        cancel("another-session")
        assertFalse(activity.isFinishing)
        // A cancel that matches this session finishes the screen, and close asserts that.
        cancel(sessionId)
        close(controller)
    }

    @Test
    fun micFlashAndCameraButtonsThenEndingTheCallCancelsTheSession() {
        val controller = open()
        val activity = controller.get()
        val mic = activity.findViewById<View>(R.id.btn_mic)
        mic.performClick()
        assertEquals(R.drawable.ic_mic_off_out_call, shadowOf(mic.background).createdFromResId)
        mic.performClick()
        assertEquals(R.drawable.ic_mic_on_out_call, shadowOf(mic.background).createdFromResId)

        val flash = activity.findViewById<View>(R.id.btn_flash)
        // The first flash press shows the off background.
        flash.performClick()
        assertEquals(R.drawable.bg_flash_button_off, shadowOf(flash.background).createdFromResId)
        // The stand-in's cameras have no torch, so after the switch the flash shows off and disabled.
        activity.findViewById<View>(R.id.btn_switch_camera).performClick()
        // Waits because the camera switch completes asynchronously before the flash becomes
        // disabled.
        patient.waitUntil { !flash.isEnabled }
        assertEquals(R.drawable.bg_flash_button_on, shadowOf(flash.background).createdFromResId)

        // Here end call finishes at once with no confirm dialog, and the session turns "cancelled"
        // afterwards.
        activity.findViewById<View>(R.id.btn_end_call).performClick()
        close(controller)
        patient.waitUntil { server.session(userId, sessionId)!!["status"].asString == "cancelled" }
    }
}
