/*
 * Drives the sign-up and sign-in screens of LandingActivity end to end under Robolectric, against
 * the fake server held by the SignedInPatient rule. Each test opens the activity, optionally at a
 * page passed through the "PAGE_EXTRA" extra. It then walks from fragment to fragment in the
 * fragment container with step, typing into fields, tapping buttons and reading each one-time code
 * straight from the server. Every successful flow ends in signedInHome, which checks the hand-off
 * to MainActivity and that the stored token belongs to the stored user.
 */
package com.garmelin.singsys.dow.module.authentication

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.main.MainActivity
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LandingActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server
    private val prefs get() = patient.app.preferencesHelper

    @Before
    fun signOut() {
        // Resets the rule's user to the known password "oldpass12", which signInWithPassword signs
        // in with. Clearing the session means no token is stored at the start, so
        // assertNull(getAuthToken) holds until a sign-in succeeds.
        server.setPassword(patient.userId, "oldpass12")
        prefs.clearSession()
    }

    /**
     * A null page leaves the extra off, and the activity opens at its own first page, which
     * signUpWithEmail shows to be LandingFragment; setup() takes the activity through create,
     * start and resume.
     */
    private fun open(page: LandingActivity.AuthPage? = null) = Robolectric.buildActivity(LandingActivity::class.java,
        Intent(patient.app, LandingActivity::class.java).apply { page?.let { putExtra("PAGE_EXTRA", it) } }).setup().get()

    /**
     * The safe cast gives null while the container still holds another fragment, so waitFor keeps
     * polling across the fragment transaction until the step of type F is in place; reified is
     * needed for that cast.
     */
    private inline fun <reified F : Fragment> LandingActivity.step(): F =
        patient.waitFor { supportFragmentManager.findFragmentById(R.id.fragment_container) as? F }

    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)
    /**
     * The code field is the EditText password_view_input nested inside otp_view, so it is looked
     * up in two steps.
     */
    private fun Fragment.typeCode(code: String) =
        requireView().findViewById<View>(R.id.otp_view).findViewById<EditText>(R.id.password_view_input).setText(code)
    /**
     * Calls patient.idle() after the click, so the assertions that follow run after the work the
     * click posted.
     */
    private fun Fragment.tap(id: Int) { requireView().findViewById<View>(id).performClick(); patient.idle() }
    /**
     * Gives null while tv_error is not VISIBLE, so hidden text left over from an earlier message
     * is never read; waitForError polls until some message shows.
     */
    private fun Fragment.error(): String? = requireView().findViewById<TextView>(R.id.tv_error)
        .takeIf { it.visibility == View.VISIBLE }?.text?.toString()
    private fun Fragment.waitForError() = patient.waitFor { error() }

    /** Home is MainActivity, and the one signed in now is the server's user of the stored token. */
    private fun LandingActivity.signedInHome(): String {
        // Waits for the activity LandingActivity starts, then requires it to be MainActivity and
        // LandingActivity to be finishing.
        val intent = patient.waitFor { shadowOf(this).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertTrue(isFinishing)
        // The stored token must map to a user on the server, and that id must equal the stored
        // user's _id; either lookup being null fails through !!.
        return server.userIdOf(prefs.getAuthToken()!!)!!.also { assertEquals(it, prefs.getUser()._id) }
    }

    @Test
    fun signUpWithEmail() {
        val landing = open()
        landing.step<LandingFragment>().tap(R.id.btn_sign_up)
        landing.step<SignUpFragment>().apply { type(R.id.edt_user_id, "ben@example.com"); tap(R.id.btn_continue) }
        landing.step<VerifyOtpFragment>().apply { typeCode(server.lastCode("ben@example.com")!!); tap(R.id.btn_verify) }
        landing.step<SetPasswordFragment>().apply {
            // A retyped password that differs by one character is refused locally, so error() is
            // read at once with no wait.
            type(R.id.edt_password, "secret123"); type(R.id.edt_retype_password, "secret124"); tap(R.id.btn_submit)
            assertEquals(getString(R.string.password_retypepass_invalid), error())
            type(R.id.edt_retype_password, "secret123"); tap(R.id.btn_submit)
        }
        landing.step<CompleteProfileFragment>().apply { type(R.id.edt_name, "Ben Ong"); tap(R.id.btn_submit) }
        val userId = landing.signedInHome()
        assertEquals("Ben Ong", server.user(userId)!!["name"].asString)
        assertEquals("ben@example.com", server.user(userId)!!["email"].asString)
        assertTrue(server.passwordMatches(userId, "secret123"))
    }

    @Test
    fun signUpWithPhoneAfterAWrongCodeAndAResend() {
        val landing = open(LandingActivity.AuthPage.SIGNUP)
        landing.step<SignUpFragment>().apply { type(R.id.edt_user_id, "91234567"); tap(R.id.btn_continue) }
        val first = patient.waitFor { server.lastCode("91234567") }
        landing.step<VerifyOtpFragment>().apply {
            // Types a code that cannot be the one sent: "111111" if the server sent "000000",
            // otherwise "000000", so the wrong-code branch is always taken.
            typeCode(if (first == "000000") "111111" else "000000"); tap(R.id.btn_verify)
            assertEquals("Wrong verification code", waitForError())
            tap(R.id.btn_resend)
            // Waits until the resend has produced a new code, so the next read gets the resent
            // code and not the first one.
            patient.waitUntil { server.lastCode("91234567") != first }
            typeCode(server.lastCode("91234567")!!); tap(R.id.btn_verify)
        }
        landing.step<SetPasswordFragment>().apply {
            type(R.id.edt_password, "phonepass1"); type(R.id.edt_retype_password, "phonepass1"); tap(R.id.btn_submit)
        }
        landing.step<CompleteProfileFragment>().apply { type(R.id.edt_name, "Cai Lin"); tap(R.id.btn_submit) }
        // A phone sign-up stores the number under "contact", where an e-mail sign-up stores the
        // address under "email".
        assertEquals("91234567", server.user(landing.signedInHome())!!["contact"].asString)
    }

    @Test
    fun signUpWithARegisteredAddressOffersSignIn() {
        val landing = open(LandingActivity.AuthPage.SIGNUP)
        landing.step<SignUpFragment>().apply { type(R.id.edt_user_id, "ann@example.com"); tap(R.id.btn_continue) }
        landing.step<RegisteredAccountFragment>().tap(R.id.btn_sign_in)
        val signIn = landing.step<SignInFragment>()
        // The sign-in page comes prefilled with the address typed at sign-up.
        assertEquals("ann@example.com", signIn.requireView().findViewById<EditText>(R.id.edt_user_id).text.toString())
    }

    @Test
    fun signInWithPassword() {
        val landing = open(LandingActivity.AuthPage.LOGIN)
        landing.step<SignInFragment>().apply {
            type(R.id.edt_user_id, "ann@example.com"); tap(R.id.btn_sign_in)
            // An empty password is caught before any request, so the message is read at once; the
            // wrong password below is refused by the server, hence waitForError.
            assertEquals(getString(R.string.auth_error_empty_password), error())
            type(R.id.edt_password, "wrongpass"); tap(R.id.btn_sign_in)
            assertEquals("Wrong e-mail address, phone number or password", waitForError())
            assertNull(prefs.getAuthToken())
            type(R.id.edt_password, "oldpass12"); tap(R.id.btn_sign_in)
        }
        assertEquals(patient.userId, landing.signedInHome())
    }

    @Test
    fun forgotPasswordSetsANewOneAndSignsIn() {
        val landing = open(LandingActivity.AuthPage.LOGIN)
        landing.step<SignInFragment>().tap(R.id.tv_forgot_password)
        landing.step<ForgotPasswordFragment>().apply { type(R.id.edt_user_id, "ann@example.com"); tap(R.id.btn_continue) }
        landing.step<VerifyOtpFragment>().apply { typeCode(server.lastCode("ann@example.com")!!); tap(R.id.btn_verify) }
        landing.step<SetPasswordFragment>().apply {
            // The five-letter "short" fails the length rule and shows password_invalid_8 without
            // anything being sent.
            type(R.id.edt_password, "short"); tap(R.id.btn_submit)
            assertEquals(getString(R.string.password_invalid_8), error())
            type(R.id.edt_password, "newpass123"); type(R.id.edt_retype_password, "newpass123"); tap(R.id.btn_submit)
        }
        assertEquals(patient.userId, landing.signedInHome())
        assertTrue(server.passwordMatches(patient.userId, "newpass123"))
    }
}
