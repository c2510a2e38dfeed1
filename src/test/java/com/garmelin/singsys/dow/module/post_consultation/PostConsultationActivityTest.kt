/*
 * Tests the post-consultation bill. Before each test the patient's wallet is given 10.0 in credits
 * and a review-invoice session costing 30 + 15 + 5 is stored, and the bill is opened once its
 * 50.00 total is shown. The tests pay with the wallet and a card through a confirm dialog and a
 * Drop-in result, acknowledge the medicine, add a card, apply a promo code from the details page,
 * and switch sessions with a new Intent. They then check the session's status, how the payment was
 * split and the wallet balance kept by the server.
 */
package com.garmelin.singsys.dow.module.post_consultation

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.braintreepayments.api.dropin.DropInActivity
import com.braintreepayments.api.dropin.DropInResult
import com.braintreepayments.api.dropin.utils.PaymentMethodType
import com.braintreepayments.api.models.CardNonce
import com.garmelin.singsys.dow.SignedInPatient
import com.google.gson.JsonParser
import com.rcPatient.R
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
class PostConsultationActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server
    private lateinit var sessionId: String
    private lateinit var activity: PostConsultationActivity

    @Before
    fun open() {
        // The wallet starts with 10.0 current credits and nothing on hold, pending or withdrawn.
        server.user(patient.userId)!!.add("credits",
            JsonParser.parseString("""{"onHold":0,"current":10.0,"withdrawn":0,"pending":0}"""))
        // storeSession returns the stored session, and its generated "_id" becomes the sessionId
        // used everywhere else.
        sessionId = server.storeSession(patient.userId, JsonParser.parseString("""{"status":"review-invoice",
            "currency":"SGD","provider":{"_id":"doc1","name":"Sara Tan"},
            "address":{"postal":"238801","description":"1 Orchard Road","country":"SG"},
            "cost":{"consultation":30.0,"totalPrescription":15.0,"delivery":5.0},
            "documentation":{"diagnosis":[{"name":"Acute pharyngitis"}],"prescription":[{"medicine":
              {"name":"Paracetamol","sellingPrice":15.0},"totalQty":"10","totalQtyUnitCode":"tab"}]}}""")
            .asJsonObject)["_id"].asString
        activity = openBill()
        // Consultation 30 plus prescription 15 plus delivery 5 gives the 50.00 total.
        patient.waitUntil { activity.binding.tvTotalBill.text.contains("SGD 50.00") }
    }

    /**
     * The controller is kept so a test can send newIntent to the bill that is already open;
     * openBill replaces it each time it is called.
     */
    private lateinit var bill: ActivityController<PostConsultationActivity>

    private fun openBill(): PostConsultationActivity {
        // Each call builds a new activity, so callers assign the result to activity again.
        bill = Robolectric.buildActivity(PostConsultationActivity::class.java,
            Intent(patient.app, PostConsultationActivity::class.java).putExtra("INTENT_SESSION_ID", sessionId)).setup()
        return bill.get()
    }

    /** Pays with the wallet ticked: confirms, then answers Drop-in with a card's nonce. */
    private fun payWithWalletAndCard() {
        // With the wallet ticked, the action button asks for confirmation first, and only after
        // that is Drop-in opened with request code 123.
        activity.binding.cbUseWallet.isChecked = true
        activity.binding.btnAction.performClick()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        pickCard(123)
    }

    /** Answers the Drop-in that the screen opened for [requestCode] with a card's nonce. */
    private fun pickCard(requestCode: Int) {
        val dropIn = patient.startedForResult(activity, DropInActivity::class.java)
        // The request code shows which Drop-in answered: 123 when paying and 124 when adding a
        // card.
        assertEquals(requestCode, dropIn.requestCode)
        // The Drop-in screen is not run here; a RESULT_OK result carrying a VISA card nonce is
        // built and delivered directly.
        val result = DropInResult().paymentMethodNonce(CardNonce("nonce-4242", "4242"), PaymentMethodType.VISA)
        shadowOf(activity).receiveResult(dropIn.intent, Activity.RESULT_OK,
            Intent().putExtra(DropInResult.EXTRA_DROP_IN_RESULT, result))
    }

    /**
     * The latest dialog must be an AlertDialog, or the cast throws.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Polls until the latest AlertDialog is showing and its message contains text, then returns
     * that dialog.
     */
    private fun dialogShowing(text: String): AlertDialog = patient.waitFor {
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { dialog ->
            dialog.isShowing && dialog.findViewById<TextView>(android.R.id.message)?.text?.contains(text) == true
        }
    }

    @Test
    fun showsTheSummaryAndPaysFromTheWalletThenTheCard() {
        // The doctor's name is shown with "Dr " in front.
        assertEquals("Dr Sara Tan", activity.binding.tvDoctorName.text.toString())
        assertEquals("Acute pharyngitis", activity.binding.tvDiagnosis.text.toString())
        // The wallet checkbox label carries the 10.00 balance.
        assertTrue(activity.binding.cbUseWallet.text.contains("SGD 10.00"))
        // Billing is told to accept the card before the payment starts.
        server.billingPays = true

        payWithWalletAndCard()

        dialogShowing(activity.getString(R.string.session_payment_is_complete).trim())
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        patient.idle()
        assertTrue(activity.isFinishing)
        val stored = server.session(patient.userId, sessionId)!!
        assertEquals("pending-acknowledgement", stored["status"].asString)
        // The full 10.0 wallet balance is used and the card pays the other 40, for a total of 50.
        assertEquals(10.0, stored.getAsJsonObject("payment")["wallet"].asDouble, 0.001)
        assertEquals(40.0, stored.getAsJsonObject("payment")["card"].asDouble, 0.001)
        // The wallet is emptied on the server once the payment is complete.
        assertEquals(0.0, server.user(patient.userId)!!.getAsJsonObject("credits")["current"].asDouble, 0.001)
    }

    @Test
    fun anUnpaidCardLeavesTheBillAndTheWalletAsTheyWere() {
        // billingPays is false, so the card is refused.
        payWithWalletAndCard()

        dialogShowing("The card payment was not completed")
        assertFalse(activity.isFinishing)
        // A refused card marks the session payment-failed and takes no credits from the wallet.
        assertEquals("payment-failed", server.session(patient.userId, sessionId)!!["status"].asString)
        assertEquals(10.0, server.user(patient.userId)!!.getAsJsonObject("credits")["current"].asDouble, 0.001)
    }

    @Test
    fun acknowledgingTheMedicineCompletesThePaidSessionAndTheReceiptOpens() {
        server.billingPays = true
        payWithWalletAndCard()
        dialogShowing(activity.getString(R.string.session_payment_is_complete).trim())
        // A reopened bill for the paid session shows the action button for acknowledging, and the
        // receipt button is enabled.
        activity = openBill()
        patient.waitUntil { activity.binding.btnAction.visibility == View.VISIBLE }
        assertTrue(activity.findViewById<View>(R.id.layout_receipt_btn).isEnabled)

        activity.binding.btnAction.performClick()
        // Acknowledging moves the session to completed, after which the action button is hidden.
        patient.waitUntil { server.session(patient.userId, sessionId)!!["status"].asString == "completed" }
        patient.waitUntil { activity.binding.btnAction.visibility == View.GONE }

        activity.findViewById<View>(R.id.layout_receipt_btn).performClick()
        val viewer = patient.waitFor {
            // Started intents are taken one by one until a VIEW intent is found; when none is
            // found, waitFor gets null and polls again.
            generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
        }
        // The receipt's file name carries the session id.
        assertTrue(viewer.data.toString().endsWith("receipt-$sessionId.pdf"))
    }

    @Test
    fun aCardAddedOnTheBillIsTheSavedCardTheServerReports() {
        // The nonce is registered on the server so that the saved card it reports ends in 4242.
        server.addCardNonce("nonce-4242", "4242")
        activity.findViewById<View>(R.id.btn_add_card).performClick()
        pickCard(124)
        // The saved card is shown masked, with only its last four digits.
        patient.waitUntil { activity.binding.tvCardNumber.text.toString() == "**** **** **** 4242" }
    }

    @Test
    fun aPromoCodeAppliedOnTheDetailsPageIsTakenOffTheBillThatIsPaid() {
        server.addPromoCode("WELCOME10", 10.0)
        val details = Robolectric.buildActivity(PostConsultationDetailsActivity::class.java,
            Intent(patient.app, PostConsultationDetailsActivity::class.java).putExtra("INTENT_SESSION_ID", sessionId)).setup().get()
        patient.waitUntil { details.binding.tvDoctorName.text.isNotEmpty() }
        details.findViewById<EditText>(R.id.edtPromotionCode).setText("WELCOME10")
        details.findViewById<View>(R.id.btn_apply_promo).performClick()
        // The code field is disabled once the server accepts the code, which marks the promo as
        // applied.
        patient.waitUntil { !details.findViewById<EditText>(R.id.edtPromotionCode).isEnabled }
        activity = openBill()
        // The 50.00 bill minus the 10.00 promo gives 40.00.
        patient.waitUntil { activity.binding.tvTotalBill.text.contains("SGD 40.00") }
        server.billingPays = true

        payWithWalletAndCard()

        patient.waitUntil { server.session(patient.userId, sessionId)!!["status"].asString == "pending-acknowledgement" }
        // With the wallet's 10 taken first, the card pays 40 minus 10, which is 30.
        assertEquals(30.0, server.session(patient.userId, sessionId)!!.getAsJsonObject("payment")["card"].asDouble, 0.001)
    }

    @Test
    fun aSessionWithoutDocumentationOpenedOverTheBillIsTheOneAReloadShows() {
        // The second session has no documentation and only a consultation cost of 20.
        val other = server.storeSession(patient.userId, JsonParser.parseString("""{"status":"review-invoice",
            "currency":"SGD","provider":{"_id":"doc2","name":"Wei Lim"},"cost":{"consultation":20.0}}""")
            .asJsonObject)["_id"].asString
        // newIntent goes to the bill already open, so activity still points at the same screen,
        // which now shows the other session.
        bill.newIntent(Intent(patient.app, PostConsultationActivity::class.java).putExtra("INTENT_SESSION_ID", other))
        patient.waitUntil { activity.binding.tvDoctorName.text.toString() == "Dr Wei Lim" }
        assertEquals(activity.getString(R.string.session_no_prescription),
            (activity.findViewById<LinearLayout>(R.id.layout_prescription).getChildAt(0) as TextView).text.toString())

        server.addCardNonce("nonce-4242", "4242")
        activity.findViewById<View>(R.id.btn_add_card).performClick()
        pickCard(124)
        patient.waitUntil { activity.binding.tvCardNumber.text.toString() == "**** **** **** 4242" }
        // After adding a card the bill reloads, and it still shows the session from the new
        // Intent, not the one it was first opened with.
        assertEquals("Dr Wei Lim", activity.binding.tvDoctorName.text.toString())
    }
}
