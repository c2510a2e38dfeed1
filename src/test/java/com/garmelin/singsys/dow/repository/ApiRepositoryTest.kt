/*
 * Exercises ApiRepository against a local server started for each test. signIn starts the server,
 * sets up ServerConfig and the repository with a fresh PreferencesHelper, then registers a user
 * and saves its token and id the way a sign-in would. stopServer shuts the server down after each
 * test. Calls are made blocking, and errorOf turns a failing call into the single HttpApiError it
 * emitted.
 */
package com.garmelin.singsys.dow.repository

import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.EnvironmentKey
import com.garmelin.singsys.dow.data.model.RequestUpdateLanguage
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.network.config.ServerConfig
import com.garmelin.singsys.dow.network.error.HttpApiError
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class ApiRepositoryTest {

    private val server = StandInServer()
    private lateinit var preferences: PreferencesHelper
    private lateinit var repository: ApiRepository
    private lateinit var userId: String

    /**
     * The token and user saved here are what the repository's requests rely on. The later tests
     * show this by replacing the token or logging out.
     */
    @Before
    fun signIn() {
        server.start()
        val app = RuntimeEnvironment.getApplication()
        preferences = PreferencesHelper(app)
        ServerConfig.init(app, preferences)
        repository = ApiRepository(preferences)
        val token = server.addUser("Ann Lee", "ann@example.com")
        userId = server.userIdOf(token)!!
        preferences.saveAuthToken(token)
        preferences.saveUser(User(_id = userId))
    }

    @After
    fun stopServer() = server.stop()

    /**
     * test().await() waits for the call to end. single() fails unless exactly one error was
     * emitted, and the cast fails if that error is of another type.
     */
    private fun errorOf(call: Observable<*>): HttpApiError = call.test().await().errors().single() as HttpApiError

    @Test
    fun languageUpdateIsStoredForTheSignedInUser() {
        repository.updateUserLanguage(preferences.getUser()._id, RequestUpdateLanguage("zh")).blockingFirst()
        assertEquals("zh", server.user(userId)!!["userLanguage"].asString)
    }

    @Test
    fun sessionDetailCarriesTheOpenSessionAndIsEmptyWithoutOne() {
        assertNull(repository.getSessionDetail().blockingFirst().data)
        server.openSession(userId, "Dr Tan", callAnytime = true)
        val session = repository.getSessionDetail().blockingFirst().data!!
        assertEquals("Dr Tan", session.alias)
        assertEquals(true, session.isCallAnytime)
    }

    @Test
    fun anUnknownTokenIsUnauthorizedAndARefusedRequestCarriesTheServersMessage() {
        // An empty language is refused with 400, and the server's message becomes the error's
        // message. Saving a token the server never issued then makes the next call unauthorized.
        val refused = errorOf(repository.updateUserLanguage(userId, RequestUpdateLanguage("")))
        assertEquals(400, refused.code)
        assertEquals("userLanguage is required", refused.message)
        preferences.saveAuthToken("expired")
        assertTrue(errorOf(repository.getSessionDetail()).isUnauthorized)
    }

    @Test
    fun logoutEndsTheSignInHereAndAtTheServer() {
        // The token is read before logout because logout clears it locally. The server must also
        // stop recognising it, and the saved user falls back to id "0".
        val token = preferences.getAuthToken()!!
        repository.logout().blockingFirst()
        assertNull(preferences.getAuthToken())
        assertEquals("0", preferences.getUser()._id)
        assertNull(server.userIdOf(token))
    }

    @Test
    fun aCustomEnvironmentIsReachedUnderItsName() {
        // With the CUSTOM environment named qa, baseUrl puts the name as a path segment before
        // api/ on the local host and port. The version call then has to succeed at that address.
        preferences.setEnvironment(EnvironmentKey.CUSTOM)
        preferences.setCustomEnvName("qa")
        assertEquals("http://localhost:8765/qa/api/", ServerConfig.instance.baseUrl())
        assertEquals("3.13.0", repository.getAppVersion().blockingFirst().data!!.androidVersionRC)
    }
}
