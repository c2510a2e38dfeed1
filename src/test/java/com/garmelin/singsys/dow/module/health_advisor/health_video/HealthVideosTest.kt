/*
 * Covers the health video list, detail and player screens. In the list, the featured video fills
 * the header and only the other videos go into the RecyclerView. Tapping the header starts
 * YoutubePlayerActivity with the id cut from the watch URL, and tapping a row passes the whole
 * HealthVideo under "INTENT_VIDEO". The detail screen sends a YouTube link to the player and a
 * plain link to WebviewActivity. The player test checks that back first leaves full screen and
 * only a second back finishes.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_video

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.SignedInPatient
import com.garmelin.singsys.dow.module.webview.WebviewActivity
import com.garmelin.singsys.dow.data.model.HealthVideo
import com.garmelin.singsys.dow.module.health_advisor.rows
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.rcPatient.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HealthVideosTest {

    @get:Rule
    val patient = SignedInPatient()
    private val server get() = patient.server

    @Test
    fun theFeaturedVideoLeadsTheListAndPlaysInTheApp() {
        // Two link forms are covered: "watch?v=" here and the youtu.be short form next; the id is
        // the part after "v=" or after the last slash, "abc123XYZ" and "def456UVW".
        server.addHealthVideo("Stretching", "https://www.youtube.com/watch?v=abc123XYZ", featured = true)
        server.addHealthVideo("Breathing", "https://youtu.be/def456UVW")

        val activity = Robolectric.buildActivity(HealthVideoListActivity::class.java).setup().get()
        // The header title only becomes "Stretching" once the list has loaded, so this also waits
        // for the rows.
        patient.waitUntil { activity.findViewById<TextView>(R.id.tvTitle).text.toString() == "Stretching" }
        val others = activity.findViewById<RecyclerView>(R.id.recyclerViewAction)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ll_header_reading).visibility)
        // The featured video is not repeated in the list below the header.
        assertEquals(listOf("Breathing"), others.rows())

        activity.findViewById<View>(R.id.watchLayout).performClick()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(YoutubePlayerActivity::class.java.name, player.component?.className)
        assertEquals("abc123XYZ", player.getStringExtra("youtubeId"))

        others.getChildAt(0).performClick()
        // A row passes the parcelable under the same "INTENT_VIDEO" key the detail screen reads.
        assertEquals("Breathing", shadowOf(activity).nextStartedActivity.getParcelableExtra<HealthVideo>("INTENT_VIDEO")?.title)
    }

    @Test
    fun aVideoDetailOpensItsLinkByKind() {
        // Built directly with no server, and contentType is left at its default, so this link is
        // treated as YouTube.
        val youtube = HealthVideo(_id = "v1", title = "Stretching", link = "https://youtu.be/def456UVW")
        val detail = Robolectric.buildActivity(HealthVideosDetailActivity::class.java,
            Intent().putExtra("INTENT_VIDEO", youtube)).setup().get()
        assertEquals("Stretching", detail.findViewById<TextView>(R.id.tvTitle).text.toString())
        detail.findViewById<View>(R.id.videoLayout).performClick()
        // The youtu.be link yields the id after the slash.
        assertEquals("def456UVW", shadowOf(detail).nextStartedActivity.getStringExtra("youtubeId"))

        // A video elsewhere opens in a browser tab, or the app's web view when there is none.
        val other = HealthVideo(_id = "v2", title = "Talk", link = "https://example.org/talk.mp4", contentType = "link")
        val otherDetail = Robolectric.buildActivity(HealthVideosDetailActivity::class.java,
            Intent().putExtra("INTENT_VIDEO", other)).setup().get()
        otherDetail.findViewById<View>(R.id.videoLayout).performClick()
        val web = shadowOf(otherDetail).nextStartedActivity
        // The assertion expects the web view fallback, with the link passed unchanged under "url".
        assertEquals(WebviewActivity::class.java.name, web.component?.className)
        assertEquals("https://example.org/talk.mp4", web.getStringExtra("url"))
    }

    @Test
    fun thePlayerPlaysTheVideoAndBackLeavesFullScreenFirst() {
        val controller = Robolectric.buildActivity(YoutubePlayerActivity::class.java,
            Intent().putExtra("youtubeId", "abc123XYZ")).setup()
        val activity = controller.get()
        val player = activity.findViewById<YouTubePlayerView>(R.id.youtube_player_view)
        // The player loads the id asynchronously, so full screen is only entered after videoId is
        // set.
        patient.waitUntil { player.videoId == "abc123XYZ" }

        player.enterFullScreen()
        // The first back only leaves full screen and keeps the activity open.
        activity.onBackPressed()
        assertFalse(player.isFullScreen)
        assertFalse(activity.isFinishing)
        // With full screen already left, the second back finishes the activity.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
