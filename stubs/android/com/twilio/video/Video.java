// Stand-in for the unserved Twilio Video SDK, written from the app's calls.
package com.twilio.video;

import android.content.Context;

public final class Video {
    private Video() {
    }

    public static Room connect(Context context, ConnectOptions options, Room.Listener listener) {
        Room room = new Room(listener);
        room.connect();
        return room;
    }
}
