// Stand-in for the unserved Twilio Video SDK, written from the app's calls.
package com.twilio.video;

import java.util.ArrayList;
import java.util.List;

public class LocalParticipant {
    private final List<Object> published = new ArrayList<>();

    LocalParticipant() {
    }

    public boolean publishTrack(LocalVideoTrack track) {
        return publish(track);
    }

    public boolean publishTrack(LocalAudioTrack track) {
        return publish(track);
    }

    public boolean unpublishTrack(LocalVideoTrack track) {
        return published.remove(track);
    }

    public boolean unpublishTrack(LocalAudioTrack track) {
        return published.remove(track);
    }

    /**
     * Tracks are only listed here, and no listener hears of a publication, unlike the SDK, which
     * reports it through LocalParticipant.Listener.
     */
    private boolean publish(Object track) {
        if (published.contains(track)) return false;
        return published.add(track);
    }
}
