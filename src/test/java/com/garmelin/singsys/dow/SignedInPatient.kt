package com.garmelin.singsys.dow

import android.app.Activity
import android.os.Looper
import androidx.core.content.FileProvider
import com.garmelin.singsys.dow.data.model.User
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * A patient signed in to the app, with the stand-in server running for the length of each test.
 */
class SignedInPatient : ExternalResource() {

    val server = StandInServer()
    val app get() = RuntimeEnvironment.getApplication() as DrWorldApplication
    lateinit var userId: String
        private set

    override fun before() {
        // Each test has app folders of its own, but FileProvider keeps the roots it first read.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        server.start()
        val token = server.addUser("Ann Lee", "ann@example.com")
        userId = server.userIdOf(token)!!
        app.preferencesHelper.saveAuthToken(token)
        app.preferencesHelper.saveUser(User(_id = userId))
    }

    override fun after() = server.stop()

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [get] gives a value, for at most five seconds. */
    fun <T> waitFor(get: () -> T?): T {
        val end = System.currentTimeMillis() + 5000
        var value = get()
        while (value == null && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(20)
            value = get()
        }
        return value ?: throw AssertionError("Timed out")
    }

    fun waitUntil(check: () -> Boolean) {
        waitFor { true.takeIf { check() } }
    }

    /**
     * The next [screen] that [from] starts for a result. Robolectric's queue holds every screen
     * started so far, plain starts too, the latest first: the others are skipped.
     */
    fun startedForResult(from: Activity, screen: Class<*>) = waitFor {
        generateSequence { shadowOf(from).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == screen.name }
    }
}
