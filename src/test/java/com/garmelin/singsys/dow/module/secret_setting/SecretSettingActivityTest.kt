/*
 * Checks the hidden environment settings screen: picking a named environment, entering a custom
 * environment name, and leaving that name empty. Unlike the other tests, it uses no signed-in
 * patient. It starts and stops its own server around each test and reads the application's
 * preferences directly. The shown environment is the key name and the base URL on two lines, read
 * after idling so pending view updates have been applied.
 */
package com.garmelin.singsys.dow.module.secret_setting

import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.DrWorldApplication
import com.garmelin.singsys.dow.data.model.EnvironmentKey
import com.garmelin.singsys.dow.network.config.ServerConfig
import com.rcPatient.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class SecretSettingActivityTest {

    /**
     * A field initialiser; JUnit builds a new test instance per test, so each test gets its own
     * server.
     */
    private val server = StandInServer()
    private val app get() = RuntimeEnvironment.getApplication() as DrWorldApplication
    private val preferences get() = app.preferencesHelper

    @Before
    fun startServer() {
        server.start()
    }

    @After
    fun stopServer() = server.stop()

    private fun open(): SecretSettingActivity =
        Robolectric.buildActivity(SecretSettingActivity::class.java).setup().get()

    private fun SecretSettingActivity.shownEnvironment(): String {
        shadowOf(Looper.getMainLooper()).idle()
        return findViewById<TextView>(R.id.tv_current_environment).text.toString()
    }

    private fun SecretSettingActivity.openPicker(): AlertDialog {
        findViewById<TextView>(R.id.btn_select_environment).performClick()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    @Test
    fun pickingAnEnvironmentStoresItAndMovesTheServerAddress() {
        // A custom key with the name qa is expected to put a /qa/ segment into the base URL.
        preferences.setCustomEnvName("qa")
        preferences.setEnvironment(EnvironmentKey.CUSTOM)
        val activity = open()
        assertEquals("custom\nhttp://localhost:8765/qa/api/", activity.shownEnvironment())

        val picker = activity.openPicker()
        val list = picker.listView
        // The index is looked up by label, so the test does not depend on the order of the
        // picker's entries.
        val staging = (0 until list.adapter.count).first { list.adapter.getItem(it) == "staging" }
        // Clicks the row through the list, with a view from its own adapter, as a tap would.
        list.performItemClick(list.adapter.getView(staging, null, list), staging, list.adapter.getItemId(staging))
        shadowOf(Looper.getMainLooper()).idle()

        // Picking closes the dialog, stores STAGING, and switches the base URL to one without an
        // environment segment.
        assertFalse(picker.isShowing)
        assertEquals(EnvironmentKey.STAGING, preferences.getEnvironment())
        assertEquals("http://localhost:8765/api/", ServerConfig.instance.baseUrl())
        assertEquals("staging\nhttp://localhost:8765/api/", activity.shownEnvironment())
        // The list marks the environment in use when it opens again.
        assertEquals(staging, activity.openPicker().listView.checkedItemPosition)
    }

    @Test
    fun aCustomNameSendsTheAppsNextRequestToThatEnvironment() {
        val activity = open()
        // Makes one request before the change; environmentsReached records an empty segment for
        // it.
        app.appSettings.getAppVersion().blockingFirst()
        assertEquals("", server.environmentsReached().last())
        activity.findViewById<EditText>(R.id.tv_customized_env_name).setText("qa")
        activity.findViewById<TextView>(R.id.btn_custom_environment).performClick()

        assertEquals("custom\nhttp://localhost:8765/qa/api/", activity.shownEnvironment())
        // The next request after the change reaches the qa environment and still gets a parsed
        // reply.
        assertEquals("3.13.0", app.appSettings.getAppVersion().blockingFirst().data!!.androidVersionRC)
        assertEquals("qa", server.environmentsReached().last())
    }

    @Test
    fun anEmptyCustomNameChangesNothing() {
        val activity = open()
        val before = ServerConfig.instance.baseUrl()
        // Tapping the custom button with the name field left empty must keep the default DEV key,
        // the unset name and the same base URL.
        activity.findViewById<TextView>(R.id.btn_custom_environment).performClick()

        assertEquals(EnvironmentKey.DEV, preferences.getEnvironment())
        assertNull(preferences.getCustomEnvName())
        assertEquals(before, ServerConfig.instance.baseUrl())
        assertTrue(activity.shownEnvironment().startsWith("dev\n"))
    }
}
