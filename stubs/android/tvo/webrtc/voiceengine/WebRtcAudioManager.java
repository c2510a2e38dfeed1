// Stand-in for the WebRTC copy inside the unserved Twilio Voice SDK, written from the app's calls.
package tvo.webrtc.voiceengine;

public class WebRtcAudioManager {
    public static synchronized void setBlacklistDeviceForOpenSLESUsage(boolean enable) {
    }
}
