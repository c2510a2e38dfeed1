// Stand-in for the unserved Twilio Video SDK, written from the app's calls.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack {
    private boolean released;

    private LocalAudioTrack() {
    }

    public static LocalAudioTrack create(Context context, boolean enabled) {
        return new LocalAudioTrack();
    }

    public void release() {
        released = true;
    }
}
