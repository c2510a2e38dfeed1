/*
 * Checks the web view screen: the page it loads with its headers and title, the confirm bar it
 * shows for terms and the result that bar returns. It also checks how the page's client and script
 * bridge hand links and data back to the app. open copies each extra into the intent according to
 * its runtime type. webView finds the page's view so that its Robolectric shadow can report the
 * last loaded URL, the headers, the client and the bridge.
 */
package com.garmelin.singsys.dow.module.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.Button
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.module.login.LoginActivity
import com.garmelin.singsys.dow.module.main.MainActivity
import com.garmelin.singsys.dow.view.webview.AdvancedWebView
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebviewActivityTest {

    /**
     * Intent.putExtra has a separate overload for each type, so each value is narrowed before it
     * is put. Only String, Boolean and HashMap are handled, and a value of any other type falls
     * through the when without being added.
     */
    private fun open(vararg extras: Pair<String, Any>): WebviewActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebviewActivity::class.java)
        extras.forEach { (key, value) ->
            when (value) {
                is String -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is HashMap<*, *> -> intent.putExtra(key, value)
            }
        }
        return Robolectric.buildActivity(WebviewActivity::class.java, intent).setup().get()
    }

    private fun WebviewActivity.webView() = findViewById<AdvancedWebView>(R.id.advancedWebView)

    @Test
    fun loadsTheGivenPageWithItsHeadersAndTitle() {
        val activity = open(
            "title" to "FAQ", "url" to "https://info.example/app-faq/",
            "HEADER" to hashMapOf("X-Clinic" to "raffles")
        )

        val page = shadowOf(activity.webView())
        assertEquals("https://info.example/app-faq/", page.lastLoadedUrl)
        assertEquals("raffles", page.lastAdditionalHttpHeaders["X-Clinic"])
        assertEquals("FAQ", activity.title)
        // Without the show extra, the confirm bar stays hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.lnConfirm).visibility)
    }

    @Test
    fun acceptingTheTermsReturnsOkAndOpensLoginUnlessASocialLoginAsked() {
        // Each case opens its own activity, because accepting or cancelling finishes the screen.
        // With THIRD_PARTY_LOGIN set, accepting still returns RESULT_OK but starts no login
        // screen.
        val terms = open("url" to "https://clinic.example/terms/", "show" to true)
        assertEquals(View.VISIBLE, terms.findViewById<View>(R.id.lnConfirm).visibility)
        terms.findViewById<Button>(R.id.confirmButton).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(terms).resultCode)
        assertTrue(terms.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(terms).nextStartedActivity.component?.className)

        val social = open("url" to "https://clinic.example/terms/", "show" to true, "THIRD_PARTY_LOGIN" to true)
        social.findViewById<Button>(R.id.confirmButton).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(social).resultCode)
        assertNull(shadowOf(social).nextStartedActivity)

        val declined = open("url" to "https://clinic.example/terms/", "show" to true, "THIRD_PARTY_LOGIN" to true)
        declined.findViewById<Button>(R.id.cancelButton).performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).resultCode)
    }

    @Test
    fun thePageCanCacheDataAndItsLinksLeadBackIntoTheApp() {
        val activity = open("url" to "https://portal.example/start")
        // The page reaches the app through the bridge registered as RCJsInterface. saveCacheData
        // writes into the app's preferences file. The check looks for the value among all entries,
        // since the key it is stored under isn't fixed here.
        val page = shadowOf(activity.webView())
        (page.getJavascriptInterface("RCJsInterface") as WebviewActivity.CacheJsBridge).saveCacheData("save", "{\"step\":2}")
        val prefs = activity.getSharedPreferences(PreferencesHelper.FILE, Context.MODE_PRIVATE)
        assertTrue(prefs.all.values.contains("{\"step\":2}"))

        val client = page.webViewClient
        assertTrue(client.shouldOverrideUrlLoading(activity.webView(), "https://portal.example/report.pdf"))
        assertEquals("https://docs.google.com/viewer?url=https%3A%2F%2Fportal.example%2Freport.pdf", page.lastLoadedUrl)
        assertFalse(client.shouldOverrideUrlLoading(activity.webView(), "https://portal.example/next"))

        // A link in the app's own custom scheme is taken over and opens the main screen instead of
        // loading.
        assertTrue(client.shouldOverrideUrlLoading(activity.webView(), "ixlatra://home"))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // A URL whose path is singpass/callback ends the screen with RESULT_OK. The code and state
        // query values, here c1 and s1, are returned as extras of the result intent.
        val singpass = open("url" to "https://portal.example/start")
        shadowOf(singpass.webView()).webViewClient.shouldOverrideUrlLoading(
            singpass.webView(), "https://portal.example/singpass/callback?code=c1&state=s1"
        )
        assertEquals(Activity.RESULT_OK, shadowOf(singpass).resultCode)
        assertEquals("c1", shadowOf(singpass).resultIntent.getStringExtra("code"))
        assertEquals("s1", shadowOf(singpass).resultIntent.getStringExtra("state"))
        assertTrue(singpass.isFinishing)
    }
}
