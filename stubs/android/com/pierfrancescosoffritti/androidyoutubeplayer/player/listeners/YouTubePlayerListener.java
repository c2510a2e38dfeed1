// Stand-in for android-youtube-player 8.x (com.pierfrancescosoffritti), not served here (only 11.x, with another API); written from the app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

/** The player's events. */
public interface YouTubePlayerListener {
    /** The player can take a video. */
    void onReady();

    /** The player's state: "unstarted", "cued", "playing", "paused". */
    void onStateChange(String state);
}
