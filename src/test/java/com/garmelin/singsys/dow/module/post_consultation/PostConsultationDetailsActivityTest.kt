/*
 * Drives the post-consultation details screen under Robolectric against the server held by the
 * SignedInPatient rule, and checks both what the screen shows and what it writes back. seed stores
 * the app config and one session before each test. open builds the activity for a session id and,
 * by default, waits until the session is bound. Promo code, delivery address and submit actions
 * are then driven through views and AlertDialogs. stored reads the session back from the server
 * for assertions. sessionId is set in seed and controller in open, so activity and stored work
 * only after both have run.
 */
package com.garmelin.singsys.dow.module.post_consultation

import com.garmelin.singsys.dow.SignedInPatient
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.garmelin.singsys.dow.DrWorldApplication
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.view.dialog.rating_call.RatingCallDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class PostConsultationDetailsActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server
    private val app get() = patient.app
    private val userId get() = patient.userId
    private lateinit var sessionId: String
    private lateinit var controller: ActivityController<PostConsultationDetailsActivity>
    private val activity get() = controller.get()

    @Before
    fun seed() {
        // The config is fetched and saved before any screen opens. blockingFirst blocks until the
        // first reply, so seed cannot return before the config is in preferences.
        app.preferencesHelper.saveConfig(ApiRepository(app.preferencesHelper).getConfig().blockingFirst().data)
        // The session is unrated, in status invoicing, and has one diagnosis and one prescription.
        // Its server-assigned _id becomes the default id for open and the key for stored.
        sessionId = server.storeSession(userId, JsonParser.parseString("""{"status":"invoicing","rated":false,
            "totalAmount":40.0,"currency":"SGD","provider":{"_id":"doc1","name":"Sara Tan"},
            "organization":{"_id":"org1","name":"Raffles Clinic"},
            "documentation":{"diagnosis":[{"_id":"d1","name":"Acute pharyngitis"}],
              "prescription":[{"medicine":{"name":"Paracetamol"},"totalQty":"10","totalQtyUnitCode":"tab",
                "instructions":"After meals"}]}}""").asJsonObject)["_id"].asString
    }

    private fun waitUntil(check: () -> Boolean) = patient.waitUntil(check)

    /**
     * Pass loaded = false when the session never binds: an unknown id shows an error instead, and
     * a finished one closes the screen.
     */
    private fun open(id: String = sessionId, loaded: Boolean = true) {
        controller = Robolectric.buildActivity(PostConsultationDetailsActivity::class.java,
            Intent(app, PostConsultationDetailsActivity::class.java).putExtra("INTENT_SESSION_ID", id)).setup()
        // A non-empty doctor name is the sign that the server's session reply has reached the
        // views.
        if (loaded) waitUntil { activity.binding.tvDoctorName.text.isNotEmpty() }
    }

    /**
     * The !! fails the test at once if the server no longer holds the seeded session.
     */
    private fun stored(): JsonObject = server.session(userId, sessionId)!!

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Finds views by the text they show rather than by id. single() fails the test if no view, or
     * more than one view, shows the label.
     */
    private fun click(label: Int) {
        val found = ArrayList<View>()
        activity.window.decorView.findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT)
        found.single().performClick()
    }

    /**
     * Types into the promo field and taps Apply, as a user would.
     */
    private fun applyCode(code: String) {
        activity.findViewById<EditText>(R.id.edtPromotionCode).setText(code)
        click(R.string.apply)
    }

    /** The message dialog or question the screen shows last. */
    private fun shownDialog(): AlertDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /**
     * Returns null when no AlertDialog is showing, or when the dialog has no message view.
     */
    private fun shownMessage() = shownDialog()?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /**
     * The !! makes pressing fail the test when no dialog is showing.
     */
    private fun press(button: Int) = shownDialog()!!.getButton(button).performClick()

    @Test
    fun showsTheConsultationLoadedFromTheServer() {
        open()
        assertEquals("Dr. Sara Tan", text(R.id.tv_doctor_name))
        assertEquals("Raffles Clinic", text(R.id.tv_clinic_name))
        // The server status invoicing is expected to be shown as this phrase, not as the raw
        // value.
        assertEquals("Preparing your invoice", text(R.id.tv_session_status))
        assertEquals("Acute pharyngitis", text(R.id.tv_diagnosis))
        // A prescription line is the medicine name, an en dash, totalQty and its unit, then the
        // instructions on a new line.
        assertEquals("Paracetamol – 10 tab\nAfter meals", text(R.id.tv_prescription))
        assertEquals(activity.getString(R.string.consultation_not_rated), text(R.id.tv_rating_status))
    }

    @Test
    fun aValidPromoCodeIsAppliedAtTheServerAndLocked() {
        server.addPromoCode("WELCOME10", 10.0)
        open()
        // The code is typed padded and in lower case. Seeing WELCOME10 stored shows the screen
        // trims and upper-cases it before sending.
        applyCode(" welcome10 ")
        // A disabled field marks a code the server accepted, so it cannot be edited afterwards.
        waitUntil { !activity.findViewById<EditText>(R.id.edtPromotionCode).isEnabled }
        assertEquals("WELCOME10", stored()["promoCode"].asString)
        assertEquals("WELCOME10", text(R.id.edtPromotionCode))
    }

    @Test
    fun anUnknownOrEmptyPromoCodeShowsWhyAndAppliesNothing() {
        open()
        // An unknown code gets the server's message. The dialog must be dismissed before the next
        // try, or shownDialog would still return it.
        applyCode("NOPE")
        waitUntil { shownMessage() == "Invalid promo code" }
        press(DialogInterface.BUTTON_POSITIVE)
        // A blank code is rejected with the local warning string, not a server reply.
        applyCode("  ")
        waitUntil { shownMessage() == activity.getString(R.string.warning_input_promo_code) }
        assertFalse(stored().has("promoCode"))
        assertTrue(activity.findViewById<EditText>(R.id.edtPromotionCode).isEnabled)
        // Both attempts, including the blank one, are expected in the server log, and both are
        // marked not passed.
        waitUntil { server.logs(userId).size == 2 }
        assertTrue(server.logs(userId).all { !it["logData"].asJsonObject["passed"].asBoolean })
    }

    @Test
    fun aCodeWithTermsIsAppliedOnlyOnceTheyAreAccepted() {
        // usedMessage makes the server answer with a terms question instead of applying the code
        // straight away.
        server.addPromoCode("FAMILY", 5.0, usedMessage = "One use per family")
        open()
        applyCode("FAMILY")
        waitUntil { shownMessage() == "One use per family" }
        press(DialogInterface.BUTTON_NEGATIVE)
        // Idling the main looper lets any work queued by the refusal run before checking that
        // nothing was stored.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(stored().has("promoCode"))
        applyCode("FAMILY")
        waitUntil { shownMessage() == "One use per family" }
        press(DialogInterface.BUTTON_POSITIVE)
        // The safe call keeps the wait polling, rather than throwing, while promoCode is still
        // absent.
        waitUntil { stored()["promoCode"]?.asString == "FAMILY" }
    }

    @Test
    fun submittedDetailsAreStoredThenTheScreenClosesAndAsksForARating() {
        open()
        click(R.string.add_delivery_address)
        // The address dialog is a DialogFragment; idling commits the fragment transaction so it
        // can be found by its AddressDialog tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (activity.supportFragmentManager.findFragmentByTag("AddressDialog") as DialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.edt_address)!!.setText("1 Orchard Road")
        dialog.findViewById<EditText>(R.id.edt_postal_code)!!.setText("238823")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The shown address joins description, country code SG and postal code, in that order.
        assertEquals("1 Orchard Road SG 238823", text(R.id.tv_delivery_address))
        // Ticking the checkbox is what makes showDiagnosis true in the stored session.
        activity.findViewById<View>(R.id.checkBox).performClick()
        click(R.string.submit)
        waitUntil { activity.isFinishing }
        val address = stored()["address"].asJsonObject
        assertEquals(listOf("1 Orchard Road", "238823", "SG"), listOf("description", "postal", "country").map { address[it].asString })
        assertTrue(stored()["showDiagnosis"].asBoolean)
        // The activity is taken through pause, stop and destroy before the started intents are
        // read, so a rating start made in any of those steps has already been recorded.
        controller.pause().stop().destroy()
        val rating = shadowOf(activity).nextStartedActivity
        assertEquals(RatingCallDialog::class.java.name, rating.component!!.className)
        assertEquals("doc1", rating.getStringExtra("INTENT_DOCTOR_ID"))
        assertEquals(sessionId, rating.getStringExtra("INTENT_SESSION_ID"))
    }

    @Test
    fun anUnknownSessionShowsTheServersAnswerAndAFinishedOneClosesTheScreen() {
        // An id of 24 zeros matches no stored session, so the screen shows the server's answer and
        // stays open.
        open("000000000000000000000000", loaded = false)
        waitUntil { shownMessage() == "No session 000000000000000000000000" }
        assertFalse(activity.isFinishing)
        // Marks the seeded session completed; the reopened screen is then expected to close
        // itself.
        stored().addProperty("status", "completed")
        open(loaded = false)
        waitUntil { activity.isFinishing }
    }
}
