/*
 * Checks the wallet top-up screen. The screen is opened with a payment nonce as an extra, an
 * amount is typed into its InputContainer, and top-up is tapped. A paid top-up shows a success
 * dialog, raises the balance both on the server and in the saved user, and a WalletActivity opened
 * afterwards shows that balance. Bad input and a refused card are reported in tv_error under the
 * field, and no credits are added.
 */
package com.garmelin.singsys.dow.module.payment.wallet_payment.add_wallet

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.profile.WalletActivity
import com.garmelin.singsys.dow.view.InputContainer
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
class TopUpWalletActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private lateinit var activity: TopUpWalletActivity
    /**
     * A getter, so it looks up the view in whichever activity is current when it is read, after
     * open() has run.
     */
    private val error get() = activity.findViewById<TextView>(R.id.tv_error)

    @Before
    fun open() {
        // The nonce passed under "INTENT_PAYMENT_METHOD_NONCE" is the card the top-up is charged
        // to.
        activity = Robolectric.buildActivity(TopUpWalletActivity::class.java,
            Intent(patient.app, TopUpWalletActivity::class.java).putExtra("INTENT_PAYMENT_METHOD_NONCE", "nonce-1111"))
            .setup().get()
    }

    private fun topUp(amount: String) {
        // The amount goes into InputContainer's inner edtContent field, not into the container
        // view.
        activity.findViewById<InputContainer>(R.id.input_amount).edtContent.setText(amount)
        activity.findViewById<View>(R.id.btn_top_up).performClick()
    }

    @Test
    fun topsUpTheWalletWithTheCard() {
        // Without this flag the server refuses the charge, as the error test relies on.
        patient.server.billingPays = true

        topUp("25")

        val dialog = patient.waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals(activity.getString(R.string.wallet_msg_topup_success),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The server's record and the copy saved in preferences are both checked, so the new
        // balance has to reach both.
        assertEquals(25.0, patient.server.user(patient.userId)!!.getAsJsonObject("credits")["current"].asDouble, 0.001)
        assertEquals(25.0, patient.app.preferencesHelper.getUser().credits!!.current, 0.001)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        patient.idle()
        assertTrue(activity.isFinishing)
        // A fresh WalletActivity is built to show that the new balance is read back and shown as
        // 25.00.
        val wallet = Robolectric.buildActivity(WalletActivity::class.java).setup().get()
        patient.waitUntil { wallet.findViewById<TextView>(R.id.tvCredits)?.text.toString() == "25.00" }
    }

    @Test
    fun aMissingOrWrongAmountAndAnUnpaidCardShowUnderTheField() {
        topUp("")
        // The empty-amount error is checked straight after the tap, with no wait, so it is shown
        // as soon as the click is handled.
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.wallet_msg_input_topup_amount), error.text.toString())

        // "12a" does not parse as a number, so the error message changes to the wrong-number text.
        topUp("12a")
        assertEquals(activity.getString(R.string.wallet_msg_wrong_number_error), error.text.toString())

        topUp("25")
        // billingPays is left false here, so the charge is refused and the refusal text appears
        // under the field.
        patient.waitUntil { error.text.toString() == "The card payment was not completed" }
        // A refused charge leaves the user with no "credits" object at all.
        assertNull(patient.server.user(patient.userId)!!["credits"])
        assertFalse(activity.isFinishing)
    }
}
