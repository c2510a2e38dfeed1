// Stand-in for android-youtube-player 8.x (com.pierfrancescosoffritti), not served here (only 11.x, with another API); written from the app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

/** A listener that ignores every event it does not override. */
public abstract class AbstractYouTubePlayerListener implements YouTubePlayerListener {
    @Override
    public void onReady() {
    }

    @Override
    public void onStateChange(String state) {
    }
}
