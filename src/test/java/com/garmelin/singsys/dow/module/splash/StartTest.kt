/*
 * Follows the app from the splash screen into the main screen and on through its tabs. The tests
 * cover the server config, the optional and forced update dialogs, a Branch deep link to an
 * article, service entries, the house call list, web pages of the user's own data, the signed-out
 * records tab and the test settings entry. Launches are checked through the shadow's queue of
 * started intents, which started() reads one at a time. Buttons are found by their shown label
 * rather than by id.
 */
package com.garmelin.singsys.dow.module.splash

import android.Manifest
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.request.CallServiceRequest
import com.garmelin.singsys.dow.module.doctor.search.SearchDoctorActivity
import com.garmelin.singsys.dow.module.authentication.LandingActivity
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.module.patientcall.PatientCallListActivity
import com.garmelin.singsys.dow.module.secret_setting.SecretSettingActivity
import com.garmelin.singsys.dow.module.webview.WebviewActivity
import com.garmelin.singsys.dow.repository.ApiRepository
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
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val patient = SignedInPatient()

    /** The splash screen, with the location permissions it asks for already given. */
    private fun startSplash(): SplashActivity {
        shadowOf(patient.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        return Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    }

    /**
     * Takes the next started intent off the shadow's queue and returns it only if it targets cls.
     * An intent for another screen is dropped, and null is returned.
     */
    private fun started(activity: android.app.Activity, cls: Class<*>): Intent? =
        shadowOf(activity).nextStartedActivity?.takeIf { it.component?.className == cls.name }

    /**
     * ShadowDialog keeps dialogs after they close, so only those still showing count, and the last
     * of them is the newest.
     */
    private fun updateDialog() = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    @Test
    fun theStartLoadsTheSettingsAndReachesMainWithItsTabs() {
        val splash = startSplash()
        val main = patient.waitFor { started(splash, MainActivity::class.java) }
        assertTrue(splash.isFinishing)
        assertEquals("3.13.0", patient.app.preferencesHelper.getConfig()?.androidVersionRC)

        val activity = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        val home = patient.waitFor { activity.findViewById<TextView>(com.rcPatient.R.id.title) }
        assertEquals("Home", home.text.toString())
    }

    @Test
    fun aNewerVersionAsksForTheUpdateAndAForcedOneClosesTheAppOnNo() {
        // Raising the config's version above the 3.13.0 that the first test reads back is what
        // makes the splash offer an update.
        patient.server.config.addProperty("androidVersionRC", "3.14.0")
        var splash = startSplash()
        var dialog = patient.waitFor { updateDialog() }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        patient.idle()
        assertEquals("No, thanks", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text.toString())
        patient.waitFor { started(splash, MainActivity::class.java) }

        // The server config still holds the newer version, so adding the force flag changes only
        // the kind of dialog.
        patient.server.config.addProperty("mobileForceUpdateRC", true)
        splash = startSplash()
        // The forced dialog is told apart by its plain No label, so the earlier optional dialog
        // cannot be taken for it.
        dialog = patient.waitFor { updateDialog()?.takeIf { it.getButton(AlertDialog.BUTTON_NEGATIVE).text == "No" } }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        patient.idle()
        // Declining a forced update closes the splash without handing over to the main screen.
        assertTrue(splash.isFinishing)
        assertNull(started(splash, MainActivity::class.java))
    }

    @Test
    fun aHighlightedArticleLinkOpensTheArticleFromTheSplash() {
        val splash = startSplash()
        // The usual intent for the main screen is taken off the queue first, so the next check
        // sees only what the link starts.
        patient.waitFor { started(splash, MainActivity::class.java) }
        // Branch hands the splash screen the link's parameters.
        val listener = SplashActivity::class.java.getDeclaredField("deeplinkListener").apply { isAccessible = true }
            .get(splash) as io.branch.referral.Branch.BranchReferralInitListener
        // The dollar signs are escaped so Kotlin keeps them as part of the key text. The path
        // selects the article route, and the fallback URL is expected back as the url extra.
        listener.onInitFinished(org.json.JSONObject().put("\$deeplink_path", "highlight_article")
            .put("\$fallback_url", "https://example.org/flu").put("\$og_title", "Flu season"), null)
        val article = patient.waitFor { started(splash, WebviewActivity::class.java) }
        assertEquals("https://example.org/flu", article.getStringExtra("url"))
    }

    @Test
    fun aServiceTabEntryRoutesToItsScreen() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(com.rcPatient.R.id.tab_services).performClick()
        patient.idle()
        val entry = patient.waitFor { findButton(main.window.decorView, "Search doctors") }
        entry.performClick()
        patient.idle()
        assertEquals(SearchDoctorActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    fun houseCallOpensTheListOnceTheUserHasCalledAProviderInTheSameSession() {
        // Puts a service provider of the given type on the server and makes a callService request
        // for the signed-in user through the app's repository. It then blocks for the first result
        // and closes it, so the call is on record before the screen asks.
        val call = { type: String -> ApiRepository(patient.app.preferencesHelper).callService(CallServiceRequest(
            patient.server.addServiceProvider(type, "Care $type", "62345678")["_id"].asString, patient.userId)).blockingFirst().close() }
        call("nurse")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        main.findViewById<View>(com.rcPatient.R.id.tab_services).performClick()
        // Because started() drops any intent that is not for the call list, a tap that opened the
        // request screen instead yields null for that round.
        val tap = { label: String -> patient.waitFor { findButton(main.window.decorView, label) }.performClick(); patient.idle() }
        // The main screen learns of the user's calls as it starts; until then an entry opens the request.
        patient.waitFor { tap("Home nursing care"); started(main, PatientCallListActivity::class.java) }
        call("house_call")
        // The house call is made after the screen has started, so a pause and resume is needed
        // before its entry opens the list.
        screen.pause().resume()
        patient.waitFor { tap("House call"); started(main, PatientCallListActivity::class.java) }
    }

    @Test
    fun theHealthFolderAndTheClinicBookingArePagesOfTheUsersOwn() {
        // Both records are stored under the signed-in user's id, and that id is what the two pages
        // are expected to reflect.
        patient.server.addMedicine(patient.userId, "Metformin")
        patient.server.addOrganization(patient.userId, "Raffles Medical", "RMG1")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val folder = page(main, com.rcPatient.R.id.tab_record, "My health folder")
        assertTrue(folder.contains("<p>Ann Lee</p>") && folder.contains("<li>Medicine: Metformin</li>"))
        assertTrue(page(main, com.rcPatient.R.id.tab_services, "Book a clinic appointment").contains("<li>Raffles Medical (RMG1)</li>"))
    }

    /** Opens the main screen's tab [tab], taps its entry [label] and reads the page its web view loads. */
    private fun page(main: MainActivity, tab: Int, label: String): String {
        main.findViewById<View>(tab).performClick()
        patient.idle()
        patient.waitFor { findButton(main.window.decorView, label) }.performClick()
        val web = Robolectric.buildActivity(WebviewActivity::class.java, patient.waitFor { started(main, WebviewActivity::class.java) }).setup().get()
        // Robolectric's web view only records the URL it was asked to load. The page is therefore
        // fetched here with java.net.URL, and its body is returned as text.
        return URL(shadowOf(web.findViewById<android.webkit.WebView>(com.rcPatient.R.id.advancedWebView)).lastLoadedUrl).readText()
    }

    @Test
    fun aSignedOutTapOnRecordsOpensTheLandingPage() {
        // With no auth token saved, the records tab starts the landing screen at once, with no
        // idle needed.
        patient.app.preferencesHelper.saveAuthToken(null)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(com.rcPatient.R.id.tab_record).performClick()
        assertEquals(LandingActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    @Test
    fun theDrawersTestSettingsEntryOpensTheSecretSettings() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(com.rcPatient.R.id.btn_test_settings).performClick()
        assertEquals(SecretSettingActivity::class.java.name, shadowOf(main).nextStartedActivity?.component?.className)
    }

    /**
     * Walks the view tree depth first and returns the first Button, in child order, whose text
     * matches exactly and which isShown. isShown means the button and every ancestor are visible
     * and attached, so entries on hidden tabs are skipped. Returns null when nothing matches.
     */
    private fun findButton(view: View, text: String): Button? = when {
        view is Button && view.text.toString() == text && view.isShown -> view
        view is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findButton(view.getChildAt(it), text) }
        else -> null
    }
}
