/*
 * Checks the health advisor home: articles with the newest first, the tip, a count of followed
 * topics, and where taps lead. With the auth token cleared, it checks that an action extra opens
 * its section. It also checks that the topics link then sends the user to the landing screen and
 * closes the home.
 */
package com.garmelin.singsys.dow.module.health_advisor

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.HealthArticles
import com.garmelin.singsys.dow.module.health_advisor.health_article.HealthArticleDetailActivity
import com.garmelin.singsys.dow.module.health_advisor.health_topics.HealthTopicsInterestActivity
import com.garmelin.singsys.dow.module.health_advisor.health_video.HealthVideoListActivity
import com.google.gson.JsonArray
import com.jaychang.srv.SimpleRecyclerView
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthAdvisorHomeActivityTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    private fun open(intent: Intent? = null) =
        Robolectric.buildActivity(HealthAdvisorHomeActivity::class.java, intent).setup().get()

    @Test
    fun showsTheLatestArticlesTheTipAndTheFollowedTopics() {
        val sleep = server.addHealthTopic("Sleep")
        val heart = server.addHealthTopic("Heart")
        // Storing two topic ids on the user gives the text for 2 topics.
        server.user(patient.userId)!!.add("healthTopics", JsonArray().apply { add(sleep["_id"]); add(heart["_id"]) })
        server.addHealthArticle("Older article", "first")
        server.addHealthArticle("Newest article", "second")
        server.addHealthTip("Drink water")

        val activity = open()
        val articles = activity.findViewById<SimpleRecyclerView>(R.id.rvHealthArticles)
        patient.waitUntil { articles.getItemCount() == 2 }
        // Articles show newest first, the reverse of the order they were added, and each row reads
        // title then summary.
        assertEquals(listOf("Newest article | second", "Older article | first"), articles.rows())
        patient.waitUntil { activity.findViewById<View>(R.id.lnTips).visibility == View.VISIBLE }
        assertEquals("Drink water", activity.findViewById<TextView>(R.id.tvTips).text.toString())
        patient.waitUntil { activity.findViewById<TextView>(R.id.tvTopics).text.toString() == "You follow 2 topics" }

        // Child 0 is the newest article, which is passed to the detail screen as a parcel.
        articles.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(HealthArticleDetailActivity::class.java.name, detail.component?.className)
        assertEquals("Newest article", detail.getParcelableExtra<HealthArticles>("INTENT_ARTICLE")?.title)

        activity.findViewById<View>(R.id.tvTopics).performClick()
        assertEquals(HealthTopicsInterestActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun anActionOpensItsSectionAndTopicsNeedASignIn() {
        // Clearing the token makes the home treat the user as signed out.
        patient.app.preferencesHelper.saveAuthToken(null)
        // The action extra starts the video list during setup, and this is checked before anything
        // is tapped.
        val activity = open(Intent().putExtra("action", "video"))
        assertEquals(HealthVideoListActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        activity.findViewById<View>(R.id.tvTopics).performClick()
        // Without a token, tapping topics starts the authentication module's landing screen and
        // finishes the home.
        assertEquals("com.garmelin.singsys.dow.module.authentication.LandingActivity", shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals(true, activity.isFinishing)
    }
}
