/*
 * Exercises the order payment screen from end to end. An order is placed through ApiRepository
 * against the test server, the screen is opened with that order's id, amount and currency, and the
 * test then applies or removes promo codes, picks a card in Braintree's Drop-in and taps pay.
 * Drop-in runs as its own activity, and its result is handed back through receiveResult, the way
 * Android delivers an activity result. The server's billingPays flag decides whether a charge goes
 * through, and the tests check both the screen's text and the status and amount the server keeps
 * for the order.
 */
package com.garmelin.singsys.dow.module.payment

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.braintreepayments.api.dropin.DropInActivity
import com.braintreepayments.api.models.CardNonce
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.Covid19TrackData
import com.garmelin.singsys.dow.data.model.PlaceCovid19OrderRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Paying an order: a promo code off the total, a card from Drop-in, and the server taking it. */
@RunWith(RobolectricTestRunner::class)
class SelectPaymentMethodActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    /** A S$100 test ordered at a clinic, as the order screens would place it. */
    private fun placeOrder(): String {
        // The clinic gets a single 100.0 PCR test and one appointment slot; the slot id is then
        // read back from the first entry of the clinic's "slots" array.
        val clinic = server.addCovid19Clinic("Sunrise Clinic")
        server.addCovid19Test(clinic, "nontravel", "PCR", "PCR swab", 100.0)
        server.addAppointmentSlot(clinic, "2026-12-20", "09:00", "09:30")
        val slot = clinic["slots"].asJsonArray[0].asJsonObject["slotId"].asString
        val item = Covid19TrackData(name = "Ann Lee", email = "ann@example.com", phoneNumber = "91234567",
            testType = "PCR", clinic = "1", appointmentTimeSlot = slot)
        // Both !! fail the test at once if the server returns no data or no order id.
        return ApiRepository(patient.app.preferencesHelper)
            .placeCovid19Order(PlaceCovid19OrderRequest("SGD", "COVID19_TEST", listOf(item))).blockingFirst().data!!.id!!
    }

    /**
     * The amount given here should match the order's price, because the screen shows it as the
     * starting total; the idle lets the screen's start-up work finish.
     */
    private fun open(orderId: String, amount: Double) = Robolectric.buildActivity(
        SelectPaymentMethodActivity::class.java,
        Intent().putExtra("orderId", orderId).putExtra("amount", amount).putExtra("CURRENCY", "SGD")
    ).setup().get().also { patient.idle() }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); patient.idle() }
    /**
     * Returns the newest shown AlertDialog, or null when there is none, so callers can poll it
     * inside waitUntil.
     */
    private fun latestDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull()

    /** Picks the card [nonce] in Drop-in, as its screen hands it back to [activity]. */
    private fun pickCard(activity: Activity, nonce: String) {
        // Ticking the card option makes the screen start Drop-in for a result, and
        // startedForResult returns that request.
        activity.tap(R.id.rbCreditCard)
        val dropIn = patient.startedForResult(activity, DropInActivity::class.java)
        // nextNonce is set before the Drop-in screen is built, because the result is read straight
        // after setup.
        DropInActivity.nextNonce = CardNonce(nonce, "4242")
        val screen = Robolectric.buildActivity(DropInActivity::class.java, dropIn.intent).setup().get()
        // The Drop-in screen's result code and Intent are passed back under the same request
        // Intent, so the payment screen treats them as the answer to its own request.
        shadowOf(activity).receiveResult(dropIn.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        patient.idle()
    }

    @Test
    fun aPromoCodeLowersTheTotalAndTheCardPaysTheRest() {
        server.addPromoCode("SAVE15", 15.0)
        server.addCardNonce("nonce-visa", "4242")
        // With billingPays left false, the server refuses the charge, as the failure test relies
        // on.
        server.billingPays = true
        val orderId = placeOrder()
        val activity = open(orderId, 100.0)
        assertEquals("SGD 100.00", activity.text(R.id.tvTotalAmount))

        activity.findViewById<EditText>(R.id.vpcETPromoCode).setText("SAVE15")
        activity.tap(R.id.tvApply)
        // 100.00 minus the 15.00 promo gives the 85.00 total the poll waits for.
        patient.waitUntil { activity.text(R.id.tvTotalAmount) == "SGD 85.00" }
        assertEquals("- SGD 15.00", activity.text(R.id.tvPromoCode))

        pickCard(activity, "nonce-visa")
        activity.tap(R.id.btnPay)
        // The wait holds until a dialog is showing and the single order is marked paid.
        patient.waitUntil { latestDialog()?.isShowing == true && server.ordersOf(patient.userId).single()["status"].asString == "paid" }
        // The server has charged the discounted 85, not the 100 the screen was opened with.
        assertEquals(85.0, server.ordersOf(patient.userId).single()["paidAmount"].asDouble, 0.001)
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        patient.idle()
        // Dismissing the success dialog returns RESULT_OK to the caller and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aRemovedPromoCodeLeavesTheFullPriceToPay() {
        server.addPromoCode("SAVE15", 15.0)
        server.addCardNonce("nonce-visa", "4242")
        server.billingPays = true
        val activity = open(placeOrder(), 100.0)
        activity.findViewById<EditText>(R.id.vpcETPromoCode).setText("SAVE15")
        activity.tap(R.id.tvApply)
        patient.waitUntil { activity.text(R.id.tvTotalAmount) == "SGD 85.00" }
        activity.tap(R.id.vpcTVRemove)
        // No wait is needed here: removing the code puts the total back at 100.00 as soon as the
        // tap has been handled.
        assertEquals("SGD 100.00", activity.text(R.id.tvTotalAmount))
        activity.findViewById<EditText>(R.id.vpcETPromoCode).setText("SAVE15")
        activity.tap(R.id.tvApply)
        patient.waitUntil { activity.text(R.id.tvTotalAmount) == "SGD 85.00" }
        // The code is applied and removed a second time, so the payment that follows must still be
        // the full 100.
        activity.tap(R.id.vpcTVRemove)

        pickCard(activity, "nonce-visa")
        activity.tap(R.id.btnPay)
        patient.waitUntil { server.ordersOf(patient.userId).single()["status"].asString == "paid" }
        assertEquals(100.0, server.ordersOf(patient.userId).single()["paidAmount"].asDouble, 0.001)
    }

    @Test
    fun aCardTheBillingRefusesShowsThatThePaymentFailed() {
        // billingPays stays false, so billing refuses the card.
        server.addCardNonce("nonce-visa", "4242")
        val activity = open(placeOrder(), 100.0)
        pickCard(activity, "nonce-visa")
        activity.tap(R.id.btnPay)
        // waitFor polls until the lambda gives a non-null dialog that is showing, and then returns
        // that dialog.
        val dialog = patient.waitFor { latestDialog()?.takeIf { it.isShowing } }
        assertEquals(activity.getString(R.string.payment_failed_message), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // A refused charge leaves the order pending on the server.
        assertEquals("pending", server.ordersOf(patient.userId).single()["status"].asString)
    }

    @Test
    fun payingNeedsAWayToPayAndACancelledDropInGivesNone() {
        val activity = open(placeOrder(), 100.0)
        activity.tap(R.id.rbCreditCard)
        val dropIn = patient.startedForResult(activity, DropInActivity::class.java)
        // No nonce is set before this Drop-in screen is built, and the payment screen answers its
        // result by unticking the card option.
        val screen = Robolectric.buildActivity(DropInActivity::class.java, dropIn.intent).setup().get()
        shadowOf(activity).receiveResult(dropIn.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        patient.idle()
        assertFalse(activity.findViewById<android.widget.RadioButton>(R.id.rbCreditCard).isChecked)

        // Without a way to pay, tapping pay neither charges the order nor closes the screen.
        activity.tap(R.id.btnPay)
        assertEquals("pending", server.ordersOf(patient.userId).single()["status"].asString)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun anUnknownPromoCodeShowsTheServersReason() {
        val activity = open(placeOrder(), 100.0)
        activity.findViewById<EditText>(R.id.vpcETPromoCode).setText("NOPE")
        activity.tap(R.id.tvApply)
        patient.waitUntil { activity.findViewById<View>(R.id.tvLBPromoError).isShown }
        // The message under the field is the server's reason, and the total stays at 100.00.
        assertEquals("Invalid promo code", activity.text(R.id.tvLBPromoError))
        assertEquals("SGD 100.00", activity.text(R.id.tvTotalAmount))
    }
}
