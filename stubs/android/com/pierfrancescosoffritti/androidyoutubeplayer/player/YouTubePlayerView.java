// Stand-in for android-youtube-player 8.x (com.pierfrancescosoffritti), not served here (only 11.x, with another API); written from the app's calls.
// Nothing is streamed: the player keeps the video it was given and its state, and the controls are
// plain views.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.menu.YouTubePlayerMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * A view holding a YouTube player. initialize() sets the player up and reports it ready on the
 * main thread; as a lifecycle observer it pauses when its owner stops.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final Player player = new Player();
    private final ImageView customAction1;
    private boolean fullScreen;
    private boolean initialized;

    private final PlayerUIController uiController = new PlayerUIController() {
        @Nullable
        @Override
        public YouTubePlayerMenu getMenu() {
            // The menu is always null here, whereas the library's default player controls supply
            // one.
            return null;
        }

        @Override
        public void setCustomAction1(@NonNull Drawable icon, @Nullable View.OnClickListener clickListener) {
            customAction1.setImageDrawable(icon);
            customAction1.setOnClickListener(clickListener);
            customAction1.setVisibility(VISIBLE);
        }

        @Override
        public void showCustomAction1(boolean show) {
            customAction1.setVisibility(show ? VISIBLE : GONE);
        }
    };

    public YouTubePlayerView(@NonNull Context context) {
        this(context, null);
    }

    public YouTubePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        customAction1 = new ImageView(context);
        customAction1.setVisibility(GONE);
        addView(customAction1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Sets the player up once; [listener] gets it, and its listeners hear onReady after that. */
    public void initialize(@NonNull YouTubePlayerInitListener listener, boolean handleNetworkEvents) {
        if (initialized) return;
        // handleNetworkEvents is ignored in this stub, and no WebView is loaded. The player is
        // ready at once, so onInitSuccess runs right away in the calling thread, where the library
        // calls it only after the player has loaded.
        initialized = true;
        listener.onInitSuccess(player);
        // onReady reaches only the listeners added by the time this posted task runs, for example
        // those added inside onInitSuccess.
        mainHandler.post(player::ready);
    }

    @NonNull
    public PlayerUIController getPlayerUIController() {
        return uiController;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    public void enterFullScreen() {
        if (fullScreen) return;
        fullScreen = true;
        for (YouTubePlayerFullScreenListener l : new ArrayList<>(fullScreenListeners)) l.onYouTubePlayerEnterFullScreen();
    }

    public void exitFullScreen() {
        if (!fullScreen) return;
        fullScreen = false;
        for (YouTubePlayerFullScreenListener l : new ArrayList<>(fullScreenListeners)) l.onYouTubePlayerExitFullScreen();
    }

    public void toggleFullScreen() {
        if (fullScreen) exitFullScreen(); else enterFullScreen();
    }

    public boolean addFullScreenListener(@NonNull YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.add(listener);
    }

    public boolean removeFullScreenListener(@NonNull YouTubePlayerFullScreenListener listener) {
        return fullScreenListeners.remove(listener);
    }

    /** The id of the video the player holds; null before one is given. */
    @Nullable
    public String getVideoId() {
        return player.videoId;
    }

    /** "unstarted", "cued", "playing" or "paused". */
    @NonNull
    public String getState() {
        return player.state;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        player.pause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        player.listeners.clear();
    }

    private static class Player implements YouTubePlayer {
        final List<YouTubePlayerListener> listeners = new ArrayList<>();
        String videoId;
        String state = "unstarted";

        void ready() {
            for (YouTubePlayerListener l : new ArrayList<>(listeners)) l.onReady();
        }

        private void setState(String newState) {
            state = newState;
            for (YouTubePlayerListener l : new ArrayList<>(listeners)) l.onStateChange(newState);
        }

        @Override
        public void loadVideo(@NonNull String videoId, float startSeconds) {
            this.videoId = videoId;
            // The state turns to "playing" at once, with no buffering and with startSeconds
            // ignored, because nothing is streamed.
            setState("playing");
        }

        @Override
        public void cueVideo(@NonNull String videoId, float startSeconds) {
            this.videoId = videoId;
            setState("cued");
        }

        @Override
        public void play() {
            if (videoId != null) setState("playing");
        }

        @Override
        public void pause() {
            if ("playing".equals(state)) setState("paused");
        }

        @Override
        public boolean addListener(@NonNull YouTubePlayerListener listener) {
            return listeners.add(listener);
        }

        @Override
        public boolean removeListener(@NonNull YouTubePlayerListener listener) {
            return listeners.remove(listener);
        }
    }
}
