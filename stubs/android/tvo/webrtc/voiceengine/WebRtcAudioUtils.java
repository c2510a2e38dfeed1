// Stand-in for the WebRTC copy inside the unserved Twilio Voice SDK, written from the app's calls.
package tvo.webrtc.voiceengine;

public final class WebRtcAudioUtils {
    public static synchronized void setWebRtcBasedAcousticEchoCanceler(boolean enable) {
    }

    public static synchronized void setWebRtcBasedAutomaticGainControl(boolean enable) {
    }

    public static synchronized void setWebRtcBasedNoiseSuppressor(boolean enable) {
    }
}
