/*
 * Exercises InCallActivity's Twilio call: joining with the session token, muting, and ending a
 * call with or without the doctor having joined. open builds the screen from a session made by
 * server.openSession, passing its token or an override that may be null, plus the names forwarded
 * later to post-consultation. It returns the ActivityController so tests control the lifecycle
 * themselves. doctorJoins fires the SDK's callbacks by reflection on the provider's private
 * fields. close checks that the screen finished itself, destroys it and returns what it started.
 * Server logs filtered by action are the evidence for connect and disconnect steps.
 */
package com.garmelin.singsys.dow.module.video_call.incall

import com.garmelin.singsys.dow.SignedInPatient
import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.DrWorldApplication
import com.garmelin.singsys.dow.component.video_call.TwilioVideoProvider
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.module.post_consultation.PostConsultationDetailsActivity
import com.garmelin.singsys.dow.repository.ApiRepository
import com.google.gson.JsonObject
import com.rcPatient.R
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrack
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.Room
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class InCallActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server
    private val userId get() = patient.userId

    @Before
    fun grantCameraAndMic() {
        shadowOf(patient.app as Application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    private fun waitUntil(check: () -> Boolean) = patient.waitUntil(check)

    /**
     * Each log must have logData.action, otherwise reading it throws.
     */
    private fun logsOf(action: String) = server.logs(userId).filter { it["logData"].asJsonObject["action"].asString == action }

    /**
     * The token defaults to the session's twilioToken, and passing null leaves the
     * INTENT_TWILIO_TOKEN extra null.
     */
    private fun open(session: JsonObject, callingAnytime: Boolean = false, token: String? = session["twilioToken"].asString) =
        Robolectric.buildActivity(InCallActivity::class.java, Intent(RuntimeEnvironment.getApplication(), InCallActivity::class.java)
            .putExtra("INTENT_TWILIO_TOKEN", token)
            .putExtra("INTENT_SESSION_ID", session["_id"].asString)
            .putExtra("INTENT_DOCTOR_NAME", "Dr Tan")
            .putExtra("INTENT_CALLING_ANYTIME", callingAnytime)
            .putExtra("PREFERENCE_TYPE", "gp")
            .putExtra("CHRONIC_ILLNESS_OR_SPECIALITY", "Diabetes")
            .putExtra("TELECONSULTATION_TYPE", "video")).setup()

    /** The doctor joins the room and the SDK subscribes to the doctor's video, as Twilio reports it. */
    private fun doctorJoins(activity: InCallActivity) {
        // Reads a private field by name through reflection, so renaming a field in the provider or
        // participant breaks these tests.
        fun field(owner: Any, name: String) = owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner)
        // The cast fails if the screen uses any other provider type.
        val provider = activity.callProvider as TwilioVideoProvider
        // The participant is created through its declared no-argument constructor, made accessible
        // first.
        val doctor = RemoteParticipant::class.java.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        (field(provider, "roomListener") as Room.Listener).onParticipantConnected(field(provider, "room") as Room, doctor)
        (field(doctor, "listener") as RemoteParticipant.Listener)
            .onVideoTrackSubscribed(doctor, RemoteVideoTrackPublication(), RemoteVideoTrack())
        // Idling runs the UI work the callbacks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps end call and answers its confirm with [button]. */
    private fun endCall(activity: InCallActivity, button: Int) {
        // The click opens the confirm dialog that the next line answers.
        activity.findViewById<View>(R.id.btn_end_call).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun close(controller: ActivityController<InCallActivity>): Intent? {
        // Finishing does not advance the lifecycle under Robolectric, so the lifecycle is driven
        // down by hand once the screen has finished itself.
        assertTrue(controller.get().isFinishing)
        controller.pause().stop().destroy()
        // Reads from the application because the post-consultation screen is started after the
        // activity is destroyed; null means nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun joinsTheCallWithTheSessionsToken() {
        val session = server.openSession(userId, "Dr Tan", callAnytime = false, doctorName = "Dr Tan")
        open(session)
        // Both logs are written asynchronously, so both are awaited before single() is applied to
        // either.
        waitUntil { logsOf("patient_connect_to_twilio").isNotEmpty() && logsOf("patient_connect_twilio_status").isNotEmpty() }
        val joined = logsOf("patient_connect_to_twilio").single()
        assertEquals(session["_id"].asString, joined["refId"].asString)
        // The token the screen joined with is logged as the connect log's "result".
        assertEquals(session["twilioToken"].asString, joined["logData"].asJsonObject["result"].asString)
        assertTrue(logsOf("patient_connect_twilio_status").single()["logData"].asJsonObject["passed"].asBoolean)
    }

    @Test
    fun micButtonMutesAndUnmutes() {
        val activity = open(server.openSession(userId, "Dr Tan", callAnytime = false)).get()
        val mic = activity.findViewById<View>(R.id.btn_mic)
        mic.performClick()
        // createdFromResId shows which drawable resource the background was inflated from.
        assertEquals(R.drawable.ic_mic_off_out_call, shadowOf(mic.background).createdFromResId)
        mic.performClick()
        assertEquals(R.drawable.ic_mic_on_out_call, shadowOf(mic.background).createdFromResId)
    }

    @Test
    fun endingAnAnsweredCallLeavesItToTheDoctorsWriteUpAndOpensPostConsultation() {
        val session = server.openSession(userId, "Dr Tan", callAnytime = false, doctorName = "Dr Tan")
        val id = session["_id"].asString
        // Accepts the call at the server through the app's own repository, and blockingFirst waits
        // for the reply before the screen opens.
        ApiRepository(patient.app.preferencesHelper).acceptCall(id).blockingFirst()
        val controller = open(session)
        doctorJoins(controller.get())
        // The timer shows only once the doctor's video is subscribed.
        assertEquals(View.VISIBLE, controller.get().findViewById<View>(R.id.tv_timer).visibility)
        endCall(controller.get(), DialogInterface.BUTTON_NEGATIVE)
        // Choosing the negative button keeps the call running.
        assertFalse(controller.get().isFinishing)
        endCall(controller.get(), DialogInterface.BUTTON_POSITIVE)
        // After the positive answer, the session stays "in-consultation" and gains "answered"; it
        // is not cancelled.
        waitUntil { server.session(userId, id)!!["status"].asString == "in-consultation" && server.session(userId, id)!!.has("answered") }
        val next = close(controller)!!
        assertEquals(PostConsultationDetailsActivity::class.java.name, next.component!!.className)
        assertEquals(id, next.getStringExtra("INTENT_SESSION_ID"))
        assertEquals("Dr Tan", next.getStringExtra("INTENT_DOCTOR_NAME"))
        assertEquals("gp", next.getStringExtra("PREFERENCE_TYPE"))
        assertEquals("Diabetes", next.getStringExtra("CHRONIC_ILLNESS_OR_SPECIALITY"))
        assertEquals("video", next.getStringExtra("TELECONSULTATION_TYPE"))
        // The forwarded intent alone is enough for PostConsultationDetailsActivity to load the
        // doctor's name and stay open.
        val details = Robolectric.buildActivity(PostConsultationDetailsActivity::class.java, next).setup().get()
        waitUntil { details.binding.tvDoctorName.text.isNotEmpty() }
        assertFalse(details.isFinishing)
    }

    @Test
    fun aCallingAnytimeCallIsNotAnsweredAndOnlyAJoinedCallOpensPostConsultation() {
        val anytime = server.openSession(userId, "Dr Tan", callAnytime = true)
        val anytimeCall = open(anytime, callingAnytime = true)
        // Even with the doctor joined, ending a calling-anytime call cancels it, logs the
        // disconnect, sets no "answered" and starts no next screen.
        doctorJoins(anytimeCall.get())
        endCall(anytimeCall.get(), DialogInterface.BUTTON_POSITIVE)
        waitUntil { server.session(userId, anytime["_id"].asString)!!["status"].asString == "cancelled" && logsOf("patient_disconnect_twilio").isNotEmpty() }
        assertFalse(server.session(userId, anytime["_id"].asString)!!.has("answered"))
        assertNull(close(anytimeCall))

        // A regular call that the doctor never joined is also cancelled and opens nothing.
        val unjoined = server.openSession(userId, "Dr Lim", callAnytime = false)
        val unjoinedCall = open(unjoined)
        endCall(unjoinedCall.get(), DialogInterface.BUTTON_POSITIVE)
        waitUntil { server.session(userId, unjoined["_id"].asString)!!["status"].asString == "cancelled" }
        assertNull(close(unjoinedCall))
    }

    @Test
    fun withoutATokenTheScreenClosesWithoutJoining() {
        val controller = open(server.openSession(userId, "Dr Tan", callAnytime = false), token = null)
        // Without a token the screen finishes during setup.
        assertTrue(controller.get().isFinishing)
        // The enter log is still written, but no connect is attempted.
        waitUntil { logsOf("patient_enter_video_call").isNotEmpty() }
        assertTrue(logsOf("patient_connect_to_twilio").isEmpty())
    }
}
