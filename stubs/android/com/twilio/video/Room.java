// Stand-in for the unserved Twilio Video SDK, written from the app's calls.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;
import java.util.Collections;
import java.util.List;

/**
 * Callbacks are posted to the looper of the thread that connected (run inline if it has none).
 * The room connects with no remote participants; disconnect() reports onDisconnected once.
 */
public class Room {
    private final Listener listener;
    private final Handler handler;
    private final LocalParticipant localParticipant = new LocalParticipant();
    private boolean connected;
    private boolean disconnected;

    Room(Listener listener) {
        this.listener = listener;
        Looper looper = Looper.myLooper();
        this.handler = looper != null ? new Handler(looper) : null;
    }

    void connect() {
        dispatch(() -> {
            if (disconnected) return;
            connected = true;
            listener.onConnected(this);
        });
    }

    public LocalParticipant getLocalParticipant() {
        return connected ? localParticipant : null;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return Collections.emptyList();
    }

    public void disconnect() {
        if (disconnected) return;
        disconnected = true;
        dispatch(() -> {
            connected = false;
            listener.onDisconnected(this, null);
        });
    }

    private void dispatch(Runnable r) {
        if (handler != null) handler.post(r); else r.run();
    }

    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException exception);

        void onReconnecting(Room room, TwilioException exception);

        void onReconnected(Room room);

        void onDisconnected(Room room, TwilioException exception);

        void onParticipantConnected(Room room, RemoteParticipant participant);

        void onParticipantDisconnected(Room room, RemoteParticipant participant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);
    }
}
