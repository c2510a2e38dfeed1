/*
 * Checks the add-card screen. The server's config is saved before the screen opens; each test then
 * fills the card input widget's fields by position and taps add. A complete card ends in a success
 * dialog and a card with the right last four digits stored for the user, while a card with an
 * empty field sends nothing.
 */
package com.garmelin.singsys.dow.module.payment.wallet_payment.add_creditcard

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.repository.ApiRepository
import com.rcPatient.R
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
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AddCreditCardActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private lateinit var activity: AddCreditCardActivity

    @Before
    fun open() {
        val prefs = patient.app.preferencesHelper
        // The config has to be in preferences before the screen is built, so it is saved first
        // here.
        prefs.saveConfig(ApiRepository(prefs).getConfig().blockingFirst().data)
        activity = Robolectric.buildActivity(AddCreditCardActivity::class.java).setup().get()
    }

    /** Types the card's number, expiry and CVC into Stripe's widget and taps add. */
    private fun addCard(vararg fields: String) {
        val widget = activity.findViewById<ViewGroup>(R.id.card_input_widget)
        // Each text goes into the widget's child at the same index, so the order of the arguments
        // has to follow the widget's fields: number, expiry, CVC.
        fields.forEachIndexed { i, text -> (widget.getChildAt(i) as EditText).setText(text) }
        activity.findViewById<View>(R.id.btn_add_card).performClick()
    }

    @Test
    fun theCardGoesToStripeAndItsTokenIsSavedAsTheUsersCard() {
        addCard("4242 4242 4242 4242", "12/40", "123")
        // The dialog is polled for, since it only appears after the card has been sent and the
        // server has answered.
        val dialog = patient.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals(activity.getString(R.string.credit_card_msg_add_card_success),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The server holds one card per user, and its last four digits match the typed number.
        assertEquals("4242", patient.server.card(patient.userId)!!["last4"].asString)
        // Confirming the success dialog is what closes the screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        patient.idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aCardWithAMissingFieldIsNotSent() {
        // The CVC is left empty, so the card is incomplete.
        addCard("4242 4242 4242 4242", "12/40", "")
        patient.idle()
        // Not even an error dialog is shown, and the server has no card for the user.
        assertNull(ShadowDialog.getLatestDialog())
        assertNull(patient.server.card(patient.userId))
        assertFalse(activity.isFinishing)
    }
}
