/*
 * Robolectric tests for a signed-in patient: coming to the foreground sends the user's language
 * and opens a ringing session's call screen; a call-anytime socket broadcast opens the anytime
 * call screen, and a call notification without a session opens none.
 */
package com.garmelin.singsys.dow

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.garmelin.singsys.dow.broadcast.SocketBroadCastReceiver
import com.garmelin.singsys.dow.data.model.Session
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallAnytimeDialogActivity
import com.garmelin.singsys.dow.module.video_call.receivecall.ReceiveCallDialogActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server
    private val app get() = patient.app
    private val userId get() = patient.userId

    private fun waitUntil(check: () -> Boolean) = patient.waitUntil(check)

    /** Brings the app's process to the foreground, as its first screen starting does. */
    private fun enterForeground() {
        // Stopping first makes ON_START a real move into STARTED, so the process's observers see
        // the app come to the foreground.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    @Test
    fun comingToTheForegroundSendsTheUserLanguageAndOpensTheRingingCall() {
        // The test expects the regular ringing screen for a session opened with callAnytime =
        // false.
        server.openSession(userId, "Dr Tan", callAnytime = false)
        enterForeground()
        // The language update and the call screen come after enterForeground returns, so each is
        // waited for.
        waitUntil { server.user(userId)!!["userLanguage"]?.asString == "en" }
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }
        // nextStartedActivity takes the intent off the shadow's queue, unlike
        // peekNextStartedActivity above.
        val call = shadowOf(app).nextStartedActivity
        assertEquals(ReceiveCallDialogActivity::class.java.name, call.component?.className)
        assertEquals("Dr Tan", call.getParcelableExtra<Session>("INTENT_SESSION_CALLING")?.alias)
        assertTrue(app.preferencesHelper.isAppInForeground())
    }

    @Test
    fun aCallAnnouncedOnTheSocketOpensTheMatchingCallScreen() {
        val receiver = SocketBroadCastReceiver()
        // Called directly, with no registration; the call-anytime action and session s1 under the
        // socket extra pick the anytime screen.
        receiver.onReceive(app, Intent("com.garmelin.ACTION_RECEIVED_CALL_ANYTIME_SOCKET")
            .putExtra("INTENT_SESSION_SOCKET", Session("s1", "room", null)))
        val call = shadowOf(app).nextStartedActivity
        assertEquals(ReceiveCallAnytimeDialogActivity::class.java.name, call.component?.className)
        assertEquals("s1", call.getParcelableExtra<Session>("INTENT_SESSION_CALLING")?._id)
        // With no session extra this action starts nothing; the queue is empty since the anytime
        // start was already taken off it.
        receiver.onReceive(app, Intent("com.garmelin.ACTION_RECEIVED_CALL_NOTIFICATION"))
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}
