/*
 * Plays one YouTube video, whose id comes from the `youtubeId` intent extra, in a
 * full-screen-capable player view. `onCreate` finds the view and initializes it. Once
 * initialization succeeds, a ready listener starts the video and a full-screen listener is
 * attached. Entering full screen switches to landscape, hides the system bars and shows a custom
 * pause action; leaving reverses all three. Back first leaves full screen before closing.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_video

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener
import com.rcPatient.R

class YoutubePlayerActivity: AppCompatActivity() {
    /**
     * Assigned in `onCreate`; every later use dereferences it with `!!`, so those calls need
     * `onCreate` to have run.
     */
    private var youTubePlayerView: YouTubePlayerView? = null
    private var youtubeId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_player)
        youtubeId = intent.getStringExtra("youtubeId")
        youTubePlayerView = findViewById(R.id.youtube_player_view)
        initPlayer()
    }

    override fun onBackPressed() {
        // While in full screen, Back only exits full screen and leaves the activity open.
        if (youTubePlayerView!!.isFullScreen)
            youTubePlayerView!!.exitFullScreen()
        else
            super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfiguration: Configuration) {
        super.onConfigurationChanged(newConfiguration)
        // dismiss the player menu when the configuration changes
        val menu = youTubePlayerView!!.playerUIController.menu
        menu?.dismiss()
    }

    private fun setupFullScreenListener(youTubePlayer: YouTubePlayer) {
        // Registered only after initialization succeeds, because the custom action needs the ready
        // `YouTubePlayer`.
        youTubePlayerView!!.addFullScreenListener(object : YouTubePlayerFullScreenListener {
            override fun onYouTubePlayerEnterFullScreen() {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                enterImmersiveMode(window.decorView)
                setupCustomAction(youTubePlayer)
            }

            override fun onYouTubePlayerExitFullScreen() {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                exitImmersiveMode(window.decorView)
                hideCustomAction()
            }
        })
    }

    private fun setupCustomAction(youTubePlayer: YouTubePlayer) {
        // If the drawable is null, no custom action is set.
        ContextCompat.getDrawable(this, R.drawable.ic_play_arrow)?.let {
            youTubePlayerView!!.playerUIController.setCustomAction1(it) { // handle the click!
                youTubePlayer.pause()
            }
        }
    }

    private fun exitImmersiveMode(decorView: View) {
        // Keeps only LAYOUT_STABLE, which clears the hide and fullscreen flags set by
        // `enterImmersiveMode`.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    private fun hideCustomAction() {
        youTubePlayerView!!.playerUIController.showCustomAction1(false)
    }

    private fun enterImmersiveMode(decorView: View) {
        // The sticky immersive flag lets a swipe show the bars briefly before they hide again.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    private fun initPlayer() {
        // Registering the view as a lifecycle observer lets it respond to this activity's
        // lifecycle events.
        lifecycle.addObserver(youTubePlayerView!!);
        youTubePlayerView!!.initialize(object : YouTubePlayerInitListener {
            override fun onInitSuccess(youTubePlayer: YouTubePlayer) {
                youTubePlayer.addListener(object : AbstractYouTubePlayerListener() {
                    // Waits for the player to report ready before it is given a video.
                    override fun onReady() {
                        playVideo(youTubePlayer, youtubeId)
                    }
                })
                setupFullScreenListener(youTubePlayer)
            }
        }, true)
    }

    private fun playVideo(youTubePlayer: YouTubePlayer, youtubeId: String?) {
        // The video autoplays only while the activity is resumed; in any other state it is cued
        // without playing. Both start at 0 seconds.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            // Throws if the `youtubeId` extra was missing.
            youTubePlayer.loadVideo(youtubeId!!, 0f)
        } else {
            youTubePlayer.cueVideo(youtubeId!!, 0f)
        }
    }
}
