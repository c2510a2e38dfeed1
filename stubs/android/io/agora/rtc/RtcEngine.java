// Stand-in for the unserved Agora RTC 3.x SDK, written from the app's calls.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * One engine per process. Joining succeeds with no remote users; callbacks are posted to the
 * caller's looper (run inline if it has none). Calls on a destroyed engine return -7.
 */
public class RtcEngine {
    private static final int ERR_NOT_INITIALIZED = -7;
    private static RtcEngine instance;

    private final IRtcEngineEventHandler handler;
    private boolean destroyed;
    private boolean inChannel;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || appId == null || appId.isEmpty()) throw new IllegalArgumentException("context and appId are required");
        if (instance == null) instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        if (instance != null) instance.destroyed = true;
        instance = null;
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int joinChannelWithUserAccount(String token, String channelName, String userAccount) {
        if (destroyed) return ERR_NOT_INITIALIZED;
        inChannel = true;
        // This stub makes every join succeed, reported with uid 1 and 0 ms elapsed; Agora assigns
        // the uid for the account and can fail the join.
        dispatch(() -> handler.onJoinChannelSuccess(channelName, 1, 0));
        return 0;
    }

    public int leaveChannel() {
        if (destroyed) return ERR_NOT_INITIALIZED;
        if (inChannel) {
            inChannel = false;
            dispatch(() -> handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats()));
        }
        return 0;
    }

    /**
     * These setters only return 0 here: nothing is configured, captured or rendered, unlike Agora.
     */
    public int enableVideo() {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    public int switchCamera() {
        return destroyed ? ERR_NOT_INITIALIZED : 0;
    }

    /** No camera hardware, so no torch. */
    public boolean isCameraTorchSupported() {
        return false;
    }

    public int setCameraTorchOn(boolean isOn) {
        return destroyed ? ERR_NOT_INITIALIZED : -4;
    }

    private static void dispatch(Runnable r) {
        Looper looper = Looper.myLooper();
        if (looper != null) new Handler(looper).post(r); else r.run();
    }
}
