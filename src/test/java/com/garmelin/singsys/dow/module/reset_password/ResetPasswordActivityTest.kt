/*
 * Walks the password reset flow: entering the email, verifying a code, entering a new password,
 * and the reset screen finishing. It also checks the inline error for an email with no account.
 * Robolectric does not start the next activity on its own, so each screen is built from the intent
 * its caller launched, fetched with startedForResult, and its outcome is handed back with
 * receiveResult. type fills an InputContainer, and tap idles the main looper after clicking.
 */
package com.garmelin.singsys.dow.module.reset_password

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.verify_phone_number.VerifyPhoneNumberActivity
import com.garmelin.singsys.dow.view.InputContainer
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ResetPasswordActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); patient.idle() }
    private fun Activity.type(id: Int, text: String) = findViewById<InputContainer>(id).setText(text)

    @Test
    fun resetByEmailCodeAndNewPassword() {
        // Clears the stored session so the reset runs as if signed out.
        patient.app.preferencesHelper.clearSession()
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        reset.type(R.id.emailInput, "ann@example.com")
        reset.tap(R.id.btn_reset_password)

        val toVerify = patient.startedForResult(reset, VerifyPhoneNumberActivity::class.java)
        // The verify screen is expected to get type 0. The default of -1 makes a missing extra
        // fail the check.
        assertEquals(0, toVerify.intent.getIntExtra("INTENT_TYPE", -1))
        val verify = Robolectric.buildActivity(VerifyPhoneNumberActivity::class.java, toVerify.intent).setup().get()
        // Enters the code the server last issued for this email.
        verify.findViewById<EditText>(R.id.password_view_input).setText(server.lastCode("ann@example.com"))
        verify.tap(R.id.btn_ok)
        patient.waitUntil { verify.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(verify).resultCode)
        // The reset screen gets RESULT_OK with no data, as the verify screen returns it.
        shadowOf(reset).receiveResult(toVerify.intent, Activity.RESULT_OK, null)

        val toNewPassword = patient.startedForResult(reset, EnterNewPasswordActivity::class.java)
        val enter = Robolectric.buildActivity(EnterNewPasswordActivity::class.java, toNewPassword.intent).setup().get()
        enter.type(R.id.passwordInput, "walk2work")
        enter.type(R.id.retypePasswordInput, "walk2work")
        enter.tap(R.id.submitButton)
        // Waits for the confirmation dialog. Its positive button is what sets the result and
        // finishes the screen.
        val done = patient.waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        patient.idle()
        assertEquals(Activity.RESULT_OK, shadowOf(enter).resultCode)
        assertTrue(server.passwordMatches(patient.userId, "walk2work"))

        shadowOf(reset).receiveResult(toNewPassword.intent, Activity.RESULT_OK, null)
        // Receiving the new-password result is what closes the reset screen.
        assertTrue(reset.isFinishing)
    }

    @Test
    fun anAddressWithoutAccountShowsTheServersAnswerInline() {
        val reset = Robolectric.buildActivity(ResetPasswordActivity::class.java).setup().get()
        reset.type(R.id.emailInput, "nobody@example.com")
        reset.tap(R.id.btn_reset_password)
        val error = reset.findViewById<TextView>(R.id.tvError)
        // The error text is the server's answer, shown in the screen's own TextView rather than in
        // a dialog.
        patient.waitUntil { error.text.toString() == "No account for nobody@example.com" }
        assertEquals(View.VISIBLE, error.visibility)
        // Nothing was launched for a result, so the flow stops at the email step.
        assertEquals(null, shadowOf(reset).nextStartedActivityForResult)
    }
}
