/*
 * Checks the call rating dialog against the server held by the signed-in patient rule. seed stores
 * a completed session before each test, and open builds the dialog with a doctor id and a session
 * id. rateAndSubmit sets the stars and feedback, then clicks whichever view shows the submit text.
 * waitUntil polls until the dialog has finished and the server holds the rating or the log entry.
 */
package com.garmelin.singsys.dow.view.dialog.rating_call

import com.garmelin.singsys.dow.SignedInPatient
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import com.garmelin.singsys.dow.DrWorldApplication
import com.garmelin.singsys.dow.data.model.User
import com.google.gson.JsonObject
import com.rcPatient.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class RatingCallDialogTest {

    @get:Rule
    val patient = SignedInPatient()
    /**
     * These getters read through the rule on every access, so they always return the rule's
     * current server, app and user.
     */
    private val server get() = patient.server
    private val app get() = patient.app
    private val userId get() = patient.userId
    private lateinit var sessionId: String

    @Before
    fun seed() {
        sessionId = server.storeSession(userId, JsonObject().apply { addProperty("status", "completed") })["_id"].asString
    }

    private fun waitUntil(check: () -> Boolean) = patient.waitUntil(check)

    private fun open(doctorId: String?, sessionId: String?): RatingCallDialog =
        Robolectric.buildActivity(RatingCallDialog::class.java, Intent(app, RatingCallDialog::class.java)
            .putExtra("INTENT_DOCTOR_ID", doctorId).putExtra("INTENT_SESSION_ID", sessionId)).setup().get()

    private fun RatingCallDialog.rateAndSubmit(stars: Float, feedback: String) {
        findViewById<RatingBar>(R.id.rating_bar).rating = stars
        findViewById<EditText>(R.id.edt_feedback).setText(feedback)
        val found = ArrayList<View>()
        // The submit control is found by its visible text. single() fails the test if no view, or
        // more than one, shows that text.
        window.decorView.findViewsWithText(found, getString(R.string.submit), View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    @Test
    fun theRatingOfTheDoctorIsStoredAtTheServerAndTheDialogCloses() {
        val dialog = open("doc1", sessionId)
        dialog.rateAndSubmit(4f, "Very clear advice")
        waitUntil { dialog.isFinishing }
        val session = server.session(userId, sessionId)!!
        assertTrue(session["rated"].asBoolean)
        val rating = session["rating"].asJsonObject
        assertEquals("doctor", rating["ratingType"].asString)
        assertEquals("doc1", rating["ratee"].asString)
        assertEquals(4, rating["rating"].asInt)
        assertEquals("Very clear advice", rating["comments"].asString)
        // Rating also writes a log entry for the user, and an entry marked passed must appear.
        waitUntil { server.logs(userId).any { it["logData"].asJsonObject["passed"].asBoolean } }
    }

    @Test
    fun aRefusedRatingIsLoggedAsFailedAndClosesTheDialog() {
        // A session id the server has no session for is refused, yet the dialog still finishes.
        // Exactly one log entry is written, marked failed and carrying the server's message, and
        // the seeded session stays unrated.
        val dialog = open("doc1", "000000000000000000000000")
        dialog.rateAndSubmit(5f, "")
        waitUntil { dialog.isFinishing }
        waitUntil { server.logs(userId).isNotEmpty() }
        val log = server.logs(userId).single()["logData"].asJsonObject
        assertFalse(log["passed"].asBoolean)
        assertEquals("No session 000000000000000000000000", log["message"].asString)
        assertFalse(server.session(userId, sessionId)!!.has("rated"))
    }

    @Test
    fun withoutADoctorOrSessionTheDialogClosesAtOnce() {
        // A null doctor id or a null session id each makes the dialog finish during setup, before
        // anything can be rated.
        assertTrue(open(null, sessionId).isFinishing)
        assertTrue(open("doc1", null).isFinishing)
    }
}
