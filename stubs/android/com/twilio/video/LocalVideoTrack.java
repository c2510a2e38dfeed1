// Stand-in for the unserved Twilio Video SDK, written from the app's calls.
package com.twilio.video;

import android.content.Context;

public class LocalVideoTrack extends VideoTrack {
    private boolean released;

    private LocalVideoTrack() {
    }

    public static LocalVideoTrack create(Context context, boolean enabled, VideoCapturer capturer) {
        return new LocalVideoTrack();
    }

    public void release() {
        released = true;
    }
}
