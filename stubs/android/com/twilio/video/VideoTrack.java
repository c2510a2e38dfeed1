// Stand-in for the unserved Twilio Video SDK, written from the app's calls.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

/** Renderers are only recorded; no frames are ever delivered. */
public abstract class VideoTrack {
    private final List<VideoView> renderers = new ArrayList<>();

    public void addRenderer(VideoView renderer) {
        if (!renderers.contains(renderer)) renderers.add(renderer);
    }
}
