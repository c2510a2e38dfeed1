/*
 * Reports a camera flip's outcome to the provider's listener, with whether the controller's
 * current source is now the front camera.
 */
package com.garmelin.singsys.dow.component.video_call

import com.twilio.video.CameraCapturer

internal class FlipCameraCallback(private val controller: CallController, private val provider: TwilioVideoProvider) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        val front = controller.cameraSource() == CameraCapturer.CameraSource.FRONT_CAMERA
        provider.callListener?.onCameraSwitched(success, front)
    }
}
