/*
 * Tests the login screen's sign-in paths against a StandInServer that the test starts and stops
 * itself: email and password, Facebook, and Google. It also covers organisation handling after
 * sign-in, and failures that must leave no session. setUp seeds one user with a password and one
 * organisation and clears the stored session. tearDown resets the static sign-in state on
 * LoginManager and GoogleSignIn so one test's token cannot reach the next. Social sign-ins are
 * driven by answering startActivityForResult requests through the activity shadow, first the
 * provider page and then the terms page, whose result decides whether sign-in goes on.
 */
package com.garmelin.singsys.dow.module.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.garmelin.singsys.dow.DrWorldApplication
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.module.select_organization.SelectOrganizationRCActivity
import com.garmelin.singsys.dow.module.webview.WebviewActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.rcPatient.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    private val server = StandInServer()
    /**
     * A getter, so the preferences come from the application of the current test rather than being
     * captured once.
     */
    private val prefs get() = (RuntimeEnvironment.getApplication() as DrWorldApplication).preferencesHelper
    private lateinit var userId: String

    @Before
    fun setUp() {
        server.start()
        // userIdOf later also resolves the saved auth token, so the same lookup ties the session
        // to this user.
        userId = server.userIdOf(server.addUser("Ann Lee", "ann@example.com"))!!
        server.setPassword(userId, "secret1")
        server.addOrganization(userId, "Raffles Clinic", "RMG#")
        prefs.clearSession()
    }

    @After
    fun tearDown() {
        server.stop()
        LoginManager.pageAccessToken = null
        GoogleSignIn.signInAccount = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to 5000 ms, idling the main looper and sleeping 20 ms between tries. The sleep
     * gives background work on other threads time to post its results. A timeout throws
     * AssertionError, which fails the test.
     */
    private fun <T> waitFor(get: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        var value = get()
        while (value == null && System.currentTimeMillis() < end) {
            idle(); Thread.sleep(20); value = get()
        }
        return value ?: throw AssertionError("Timed out")
    }

    /** Waits until the activity has started [cls]; other screens it started meanwhile are skipped. */
    private fun Activity.waitForStart(cls: Class<*>): Intent = waitFor {
        // The sequence drains started intents until none remain and returns the first that targets
        // cls. Intents it passes over are consumed. If none match yet, the null result makes
        // waitFor try again.
        generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
    }

    /**
     * Idling after the click runs whatever the click posted to the main looper.
     */
    private fun Activity.tap(id: Int) = findViewById<Button>(id).performClick().also { idle() }

    private fun login(email: String, password: String): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().get().apply {
            findViewById<EditText>(R.id.edtLoginEmail).setText(email)
            findViewById<EditText>(R.id.edtLoginPassword).setText(password)
            tap(R.id.btnLogin)
        }

    /** Checks the terms page the activity opened for [requestCode] and closes it with [resultCode]. */
    private fun LoginActivity.answerTerms(requestCode: Int, resultCode: Int) {
        // The terms page must be a WebviewActivity started for the given request code with
        // THIRD_PARTY_LOGIN set. Feeding resultCode back through the shadow delivers it as that
        // page's result.
        val terms = shadowOf(this).nextStartedActivityForResult
        assertEquals(WebviewActivity::class.java.name, terms.intent.component?.className)
        assertEquals(requestCode, terms.requestCode)
        assertTrue(terms.intent.getBooleanExtra("THIRD_PARTY_LOGIN", false))
        shadowOf(this).receiveResult(terms.intent, resultCode, null)
    }

    @Test
    fun emailLoginWithOneOrganisationSelectsItAndOpensMain() {
        val activity = login("ann@example.com", "secret1")

        val main = activity.waitForStart(MainActivity::class.java)
        // The extra's value equals its key.
        assertEquals("intent_from_login", main.getStringExtra("intent_from_login"))
        // The token saved in preferences resolves to the seeded user, so the session belongs to
        // Ann.
        assertEquals(userId, server.userIdOf(prefs.getAuthToken()!!))
        // With a single organisation it is selected without showing a chooser.
        assertEquals("Raffles Clinic", prefs.getSelectedOrganization()?.name)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun facebookSignInGoesThroughTheTermsPage() {
        server.linkFacebook(userId, "fb-token")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.tap(R.id.btnLoginOtherWays)
        activity.tap(R.id.btnWelcomeFacebook)
        val facebookPage = shadowOf(activity).nextStartedActivityForResult
        // The token is set before the result is delivered, so it is in place when the activity
        // handles the Facebook result.
        LoginManager.pageAccessToken = AccessToken("fb-token", "app", "fb-user")
        shadowOf(activity).receiveResult(facebookPage.intent, Activity.RESULT_OK, Intent())

        // The Facebook path is expected to open the terms page with request code 223, and the
        // Google path uses 224.
        activity.answerTerms(223, Activity.RESULT_OK)

        activity.waitForStart(MainActivity::class.java)
        assertEquals(userId, server.userIdOf(prefs.getAuthToken()!!))
    }

    @Test
    fun googleSignInAfterTheTermsWithSeveralOrganisationsAsksForOne() {
        server.linkGoogle(userId, "google-id-token")
        // These two join the one from setUp to make three organisations, so sign-in must lead to
        // the organisation chooser instead of MainActivity.
        server.addOrganization(userId, "Orchard Clinic", "RMG#")
        server.addOrganization(userId, "Seagate", "214")
        GoogleSignIn.signInAccount = GoogleSignInAccount("google-id-token", "ann@example.com", "Ann Lee")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.tap(R.id.btnLoginOtherWays)
        activity.tap(R.id.btnWelcomeGoogle)
        val googlePage = shadowOf(activity).nextStartedActivityForResult
        // The Google page is expected under request code 321.
        assertEquals(321, googlePage.requestCode)
        shadowOf(activity).receiveResult(googlePage.intent, Activity.RESULT_OK, Intent())

        activity.answerTerms(224, Activity.RESULT_OK)

        activity.waitForStart(SelectOrganizationRCActivity::class.java)
        assertEquals(userId, server.userIdOf(prefs.getAuthToken()!!))
    }

    @Test
    fun aWrongPasswordOrDeclinedTermsLeaveTheUserSignedOut() {
        val activity = login("ann@example.com", "wrong")
        val dialog = waitFor { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull() }
        // The server's refusal reaches the user as this exact dialog message.
        assertEquals("Wrong e-mail address, phone number or password", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        activity.findViewById<EditText>(R.id.edtLoginEmail).setText("")
        activity.tap(R.id.btnLogin)
        // An empty email is caught on the screen with a field error, before any request is sent.
        assertEquals(activity.getString(R.string.login_error_empty_email), activity.findViewById<EditText>(R.id.edtLoginEmail).error)

        server.linkFacebook(userId, "fb-token")
        activity.tap(R.id.btnLoginOtherWays)
        activity.tap(R.id.btnWelcomeFacebook)
        LoginManager.pageAccessToken = AccessToken("fb-token", "app", "fb-user")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        // Declining the terms with RESULT_CANCELED must stop the Facebook sign-in.
        activity.answerTerms(223, Activity.RESULT_CANCELED)
        // The sleep and idle give any sign-in request time to finish before the test checks that
        // nothing happened.
        Thread.sleep(200); idle()

        // Every started intent is drained, and none may target MainActivity.
        assertTrue(generateSequence { shadowOf(activity).nextStartedActivity }.none { it.component?.className == MainActivity::class.java.name })
        assertNull(prefs.getAuthToken())
    }
}
