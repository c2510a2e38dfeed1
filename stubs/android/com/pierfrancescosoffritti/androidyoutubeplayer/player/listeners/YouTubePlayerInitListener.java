// Stand-in for android-youtube-player 8.x (com.pierfrancescosoffritti), not served here (only 11.x, with another API); written from the app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;

/** Told when the view's player has been set up. */
public interface YouTubePlayerInitListener {
    void onInitSuccess(@NonNull YouTubePlayer youTubePlayer);
}
