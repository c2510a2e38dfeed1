// Stand-in for android-youtube-player 8.x (com.pierfrancescosoffritti), not served here (only 11.x, with another API); written from the app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

/** Told when the player view enters and leaves full screen. */
public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
