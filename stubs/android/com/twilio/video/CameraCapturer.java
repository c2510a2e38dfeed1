// Stand-in for the unserved Twilio Video SDK, written from the app's calls.
package com.twilio.video;

import android.content.Context;

/** No camera hardware: every source reports available and switching only flips the source. */
public class CameraCapturer implements VideoCapturer {
    public enum CameraSource { FRONT_CAMERA, BACK_CAMERA }

    private CameraSource source;

    public CameraCapturer(Context context, CameraSource source) {
        this.source = source;
    }

    public static boolean isSourceAvailable(CameraSource source) {
        return true;
    }

    public CameraSource getCameraSource() {
        return source;
    }

    public void switchCamera() {
        source = source == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
    }
}
