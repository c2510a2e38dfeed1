/*
 * Drives the article browser's two pager tabs, recommended and by topic, and the article detail
 * with its related articles. The screen is laid out at phone size so the pager creates its pages.
 * Lists are then read row by row as joined texts. Taps start detail screens, and the title of the
 * parcelled article is checked.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_article

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.data.model.HealthArticles
import com.garmelin.singsys.dow.module.health_advisor.layOut
import com.garmelin.singsys.dow.module.health_advisor.rows
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthArticlesTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    @Test
    fun articlesAreBrowsedByRecommendationAndByTopic() {
        val sleep = server.addHealthTopic("Sleep")
        server.addHealthTopic("Heart")
        server.addHealthArticle("Naps", "short sleep", topics = listOf(sleep))
        // Only this article is marked recommended, so the recommended tab lists it alone and the
        // other article is reached only by topic.
        server.addHealthArticle("Pick of the week", "read me", recommended = true)

        val activity = Robolectric.buildActivity(HealthArticlesActivity::class.java).setup().get()
        // Without this layout the pager has no page views to look into.
        activity.layOut()
        val pages = activity.findViewById<ViewPager>(R.id.viewPager)
        // Child 0 is taken as the recommended page right after the first layout.
        val recommended = pages.getChildAt(0).findViewById<RecyclerView>(R.id.rvArticles)
        patient.waitUntil { recommended.adapter!!.itemCount == 1 }
        assertEquals(listOf("Pick of the week | read me"), recommended.rows())

        pages.currentItem = 1
        // After switching tabs, the pager's child order need not follow tab order, so the topic
        // page is found by its visible topics bar.
        activity.layOut()
        val topicPage = (0 until pages.childCount).map { pages.getChildAt(it) }
            .first { it.findViewById<View>(R.id.topicsBar).visibility == View.VISIBLE }
        val topics = topicPage.findViewById<RadioGroup>(R.id.rgTopics)
        // Two topics were added, so two radio buttons appear.
        patient.waitUntil { topics.childCount == 2 }
        (0 until topics.childCount).map { topics.getChildAt(it) as RadioButton }.first { it.text == "Sleep" }.performClick()
        val byTopic = topicPage.findViewById<RecyclerView>(R.id.rvArticles)
        patient.waitUntil { byTopic.adapter!!.itemCount == 1 }
        assertEquals(listOf("Naps | short sleep"), byTopic.rows())

        byTopic.getChildAt(0).performClick()
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals("Naps", detail.getParcelableExtra<HealthArticles>("INTENT_ARTICLE")?.title)
    }

    @Test
    fun anArticleIsReadWithItsRelatedArticles() {
        val sleep = server.addHealthTopic("Sleep")
        val article = server.addHealthArticle("Naps", html = "<p>Nap for 20 minutes.</p>", topics = listOf(sleep))
        server.addHealthArticle("Sleep hygiene", "dark rooms", topics = listOf(sleep))
        server.addHealthArticle("Heart rate", "unrelated")

        // Only the article id is passed, so the title and body must come from the server.
        val intent = Intent().putExtra("INTENT_ARTICLE_ID", article["_id"].asString)
        val activity = Robolectric.buildActivity(HealthArticleDetailActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.tvTitle)
        patient.waitUntil { title.text.toString() == "Naps" }
        val page = shadowOf(activity.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        // The body html reaches the web view unchanged.
        assertEquals("<p>Nap for 20 minutes.</p>", page.data)

        val related = activity.findViewById<RecyclerView>(R.id.recyclerViewAction)
        patient.waitUntil { activity.findViewById<View>(R.id.ll_header_reading).visibility == View.VISIBLE }
        // Of the three articles, the open one and the unrelated one are left out, leaving the one
        // that shares its topic.
        assertEquals(listOf("Sleep hygiene | dark rooms"), related.rows())
        related.getChildAt(0).performClick()
        assertEquals("Sleep hygiene",
            shadowOf(activity).nextStartedActivity.getParcelableExtra<HealthArticles>("INTENT_ARTICLE")?.title)
    }
}
