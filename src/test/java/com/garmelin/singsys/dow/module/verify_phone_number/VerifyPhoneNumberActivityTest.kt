/*
 * Drives VerifyPhoneNumberActivity under Robolectric for four INTENT_TYPE values, typing in codes
 * that the signed-in patient's server recorded for one email and checking where each verification
 * ends up. open passes the type and any extras, then runs the screen up to resumed. tap clicks a
 * view and then idles the patient, so the click's queued work runs before the next assertion.
 * resendAndVerify is shared by the type 0 and type 2 cases: it confirms the resend notice, reads
 * the newest code and expects the screen to finish with RESULT_OK.
 */
package com.garmelin.singsys.dow.module.verify_phone_number

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.main.MainActivity
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VerifyPhoneNumberActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server
    /**
     * lastCode is looked up by this address in every test, and type 0 also hands it to the screen
     * as INTENT_EMAIL.
     */
    private val email = "ann@example.com"

    private fun open(type: Int, extras: Intent.() -> Unit = {}) = Robolectric.buildActivity(VerifyPhoneNumberActivity::class.java,
        Intent(patient.app, VerifyPhoneNumberActivity::class.java).putExtra("INTENT_TYPE", type).apply(extras)).setup().get()

    /**
     * Only dialogs still showing count, so a notice dismissed earlier gives null; when several are
     * showing, the latest one is returned.
     */
    private fun notice() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }
    private fun Activity.tap(id: Int) { findViewById<View>(id).performClick(); patient.idle() }
    private fun Activity.typeCode(code: String) = findViewById<EditText>(R.id.password_view_input).setText(code)

    /** Resending shows the notice; the code sent last then closes the screen with OK. */
    private fun resendAndVerify(activity: VerifyPhoneNumberActivity) {
        activity.tap(R.id.btn_resend)
        // Waiting for the notice gives the resend time to reach the server, so the following
        // lastCode reads the resent code rather than an earlier one.
        patient.waitFor { notice() }.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The !! fails the test at once if the server recorded no code for the address.
        activity.typeCode(server.lastCode(email)!!)
        activity.tap(R.id.btn_ok)
        patient.waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun resetCodeAfterAResend() {
        resendAndVerify(open(0) { putExtra("INTENT_EMAIL", email) })
    }

    @Test
    fun phoneNumberCodeIsSentOnOpen() {
        val activity = open(1)
        // Nothing has been tapped yet, so a code appearing here shows the screen sent one while
        // opening.
        val code = patient.waitFor { server.lastCode(email) }
        // Type 1 opens with no resend notice.
        assertNull(notice())
        activity.typeCode(code)
        activity.tap(R.id.btn_ok)
        patient.waitUntil { activity.isFinishing }
        // Success must be written both to the server's user record and to the locally stored user,
        // because each is checked.
        assertTrue(server.user(patient.userId)!!["pinVerified"].asBoolean)
        assertTrue(patient.app.preferencesHelper.getUser().pinVerified)
    }

    @Test
    fun requiredVerificationWithResend() {
        val activity = open(2)
        // Only type 2 is checked for a visible icon here.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.icon).visibility)
        resendAndVerify(activity)
        assertTrue(server.user(patient.userId)!!["twoFAVerified"].asBoolean)
    }

    @Test
    fun rmgVerificationShowsAWrongOrEmptyCodeInlineAndIsNotAskedAgainOnTheRecordsTab() {
        // Sets up the RMG patient with verifiedDaysAgo null before the screen opens.
        server.makeRmgPatient(patient.userId, verifiedDaysAgo = null)
        val activity = open(3)
        val error = activity.findViewById<TextView>(R.id.tv_error)
        activity.tap(R.id.btn_ok)
        // OK on an empty input shows the input-error string in tv_error without a server round
        // trip.
        assertEquals(activity.getString(R.string.otp_msg_error_input_otp), error.text.toString())
        activity.tap(R.id.btn_resend)
        // The notice is dismissed without pressing a button, and the screen stays usable for the
        // next code.
        patient.waitFor { notice() }.dismiss()
        val code = server.lastCode(email)!!
        // Picks whichever of the two fixed strings differs from the real code, so the typed code
        // is wrong whatever the server sent.
        activity.typeCode(if (code == "000000") "111111" else "000000")
        activity.tap(R.id.btn_ok)
        // The server's rejection text reaches tv_error asynchronously, so this waits instead of
        // asserting at once.
        patient.waitUntil { error.text.toString() == "Wrong verification code" }
        assertEquals(View.VISIBLE, error.visibility)
        // A rejected code also clears the input field.
        assertEquals("", activity.findViewById<EditText>(R.id.password_view_input).text.toString())
        activity.typeCode(code)
        activity.tap(R.id.btn_ok)
        patient.waitUntil { activity.isFinishing }
        // A fresh MainActivity is built after verification, and tapping the records tab must move
        // the pager to page 2 instead of asking for a code again.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.tap(R.id.tab_record)
        patient.waitUntil { main.findViewById<ViewPager2>(R.id.viewPager).currentItem == 2 }
    }
}
