// Stand-in for android-youtube-player 8.x (com.pierfrancescosoffritti), not served here (only 11.x, with another API); written from the app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import androidx.annotation.NonNull;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

/** Plays YouTube videos by id. */
public interface YouTubePlayer {
    /** Loads the video and starts playing it from [startSeconds]. */
    void loadVideo(@NonNull String videoId, float startSeconds);

    /** Loads the video's thumbnail without playing it. */
    void cueVideo(@NonNull String videoId, float startSeconds);

    void play();

    void pause();

    boolean addListener(@NonNull YouTubePlayerListener listener);

    boolean removeListener(@NonNull YouTubePlayerListener listener);
}
