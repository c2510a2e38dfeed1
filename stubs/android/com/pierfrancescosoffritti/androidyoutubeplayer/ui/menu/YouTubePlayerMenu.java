// Stand-in for android-youtube-player 8.x (com.pierfrancescosoffritti), not served here (only 11.x, with another API); written from the app's calls.
package com.pierfrancescosoffritti.androidyoutubeplayer.ui.menu;

/** The player's menu of options. */
public interface YouTubePlayerMenu {
    void show();

    void dismiss();
}
