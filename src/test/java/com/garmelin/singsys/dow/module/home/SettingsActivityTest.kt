/*
 * Checks language switching from the settings screen. Picking the second entry of the language
 * dialog must set AppLocale to Chinese, return RESULT_OK and finish the screen. A MainActivity
 * built afterwards must show Chinese labels. The JVM default Locale is captured when the test
 * object is built and restored after each test, so a change made by the switch does not carry into
 * other tests.
 */
package com.garmelin.singsys.dow.module.home

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.LanguageCode
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.utils.AppLocale
import com.rcPatient.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.util.Locale

/** Choosing the app's language. */
@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val defaultLocale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun pickingChineseSwitchesTheAppAndTellsTheCaller() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        patient.idle()
        // English is expected as the starting language.
        assertEquals("English", activity.findViewById<TextView>(R.id.tvLanguage).text.toString())
        activity.findViewById<android.view.View>(R.id.layoutLanguage).performClick()
        patient.idle()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // Item 1 of the dialog list is expected to be Chinese, as the assertions that follow show.
        shadowOf(dialog.listView).performItemClick(1)
        patient.idle()

        assertEquals(LanguageCode.ZH, AppLocale.currentLanguage())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
        // MainActivity is built only after the switch, so its labels resolve in the new language.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals("首页", main.findViewById<TextView>(R.id.tab_home).text.toString())
        assertEquals("设置", main.findViewById<TextView>(R.id.btn_settings).text.toString())
    }
}
