// Stand-in for android-youtube-player 8.x (com.pierfrancescosoffritti), not served here (only 11.x, with another API); written from the app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pierfrancescosoffritti.androidyoutubeplayer.ui.menu.YouTubePlayerMenu;

/** The controls drawn over the player. */
public interface PlayerUIController {
    /** The player's menu; null when it has none. */
    @Nullable
    YouTubePlayerMenu getMenu();

    /** Shows the first custom action with [icon]; a tap runs [clickListener]. */
    void setCustomAction1(@NonNull Drawable icon, @Nullable View.OnClickListener clickListener);

    void showCustomAction1(boolean show);
}
