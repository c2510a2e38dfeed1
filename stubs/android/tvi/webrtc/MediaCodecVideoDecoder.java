// Stand-in for the WebRTC copy inside the unserved Twilio Video SDK, written from the app's calls.
package tvi.webrtc;

/** No hardware codecs in the stand-in. */
public class MediaCodecVideoDecoder {
    public static boolean isH264HwSupported() {
        return false;
    }
}
