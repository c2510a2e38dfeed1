/*
 * Checks the profile, login details, wallet and add-payment screens against what the server holds
 * for the signed-in patient. Each test sets up an activity, waits until the server's reply is
 * bound to its views, then taps a button and checks which activity was started next. In the wallet
 * test the card picker is played through by hand: its next nonce is set, it is built from the
 * wallet's request, and its result is fed back to the wallet with receiveResult.
 */
package com.garmelin.singsys.dow.module.profile

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.braintreepayments.api.dropin.DropInActivity
import com.braintreepayments.api.models.CardNonce
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.change_password.ChangePasswordActivity
import com.garmelin.singsys.dow.module.payment.wallet_payment.add_payment.AddPaymentActivity
import com.garmelin.singsys.dow.module.update_profile.UpdateProfileActivity
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profile, login details and wallet screens, with what the server holds for the patient. */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Idles after the click so that any activity start or follow-up queued on the main looper has
     * happened before the test checks.
     */
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); patient.idle() }

    @Test
    fun theProfileShowsThePatientFromTheServerAndOpensTheEditor() {
        // The birth date is stored as an ISO timestamp, and the screen is expected to show it as
        // day, short month name and year.
        server.user(patient.userId)!!.addProperty("dob", "1985-03-14T12:00:00.000Z")
        val activity = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // The name appears only after the profile reply is bound, so the other fields are read
        // after this wait.
        patient.waitUntil { activity.text(R.id.tvName) == "Ann Lee" }
        assertEquals("ann@example.com", activity.text(R.id.tvEmail))
        assertEquals("14 Mar 1985", activity.text(R.id.tvDob))
        activity.tap(R.id.btnEditProfile)
        assertEquals(UpdateProfileActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theLoginDetailsShowTheEmailAndOpenThePasswordChange() {
        val activity = Robolectric.buildActivity(LoginDetailActivity::class.java).setup().get()
        patient.waitUntil { activity.text(R.id.tvLoginEmail) == "ann@example.com" }
        activity.tap(R.id.btnChangePassword)
        assertEquals(ChangePasswordActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theWalletShowsTheCreditsAndSavesACardPickedInDropIn() {
        // Credits of 12.5 are expected to be shown with two decimals, as 12.50.
        server.setCredits(patient.userId, 12.5)
        // Registering the nonce on the server lets it save the card, with its last four digits,
        // when the wallet submits that nonce.
        server.addCardNonce("nonce-visa", "4242")
        val activity = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        patient.waitUntil { activity.text(R.id.tvCredits) == "12.50" && activity.text(R.id.tvCard) == "No card added" }

        activity.tap(R.id.btnAddCard)
        // Gets the request the wallet made for DropInActivity, so the picker can be built from the
        // same intent.
        val dropIn = patient.startedForResult(activity, DropInActivity::class.java)
        // Set before the screen is built, so the nonce is already there when the screen runs and
        // sets its result.
        DropInActivity.nextNonce = CardNonce("nonce-visa", "4242")
        val screen = Robolectric.buildActivity(DropInActivity::class.java, dropIn.intent).setup().get()
        // Hands the picker's own result code and intent back to the wallet, as onActivityResult
        // would.
        shadowOf(activity).receiveResult(dropIn.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
        patient.waitUntil { activity.text(R.id.tvCard) == "Card ending in 4242" }
        assertEquals("4242", server.card(patient.userId)!!["last4"].asString)
    }

    @Test
    fun addingAPaymentMethodShowsTheWallet() {
        val activity = Robolectric.buildActivity(AddPaymentActivity::class.java).setup().get()
        // The safe call lets the wait keep polling while the button is not yet in the layout.
        patient.waitUntil { activity.findViewById<View>(R.id.btnAddCard)?.isShown == true }
        assertEquals("Add Payment Method", activity.title.toString())
    }
}
