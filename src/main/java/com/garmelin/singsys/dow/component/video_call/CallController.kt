package com.garmelin.singsys.dow.component.video_call

import android.app.Activity
import com.twilio.video.CameraCapturer
import com.twilio.video.VideoCapturer

/**
 * The Twilio call's camera: captures from [cameraSource] at first, flips between front and back,
 * and tells a listener when the video is turned on or off.
 */
class CallController(activity: Activity, cameraSource: CameraCapturer.CameraSource) {

    private val cameraCapturer = CameraCapturer(activity, cameraSource)
    private var videoStateListener: ((Boolean) -> Unit)? = null
    private var videoEnabled = true

    fun capturer(): VideoCapturer = cameraCapturer

    fun cameraSource(): CameraCapturer.CameraSource = cameraCapturer.cameraSource

    /** [callback] gets false when the device has no camera on the other side. */
    fun switchCamera(callback: (Boolean) -> Unit) {
        val other = when (cameraCapturer.cameraSource) {
            CameraCapturer.CameraSource.FRONT_CAMERA -> CameraCapturer.CameraSource.BACK_CAMERA
            else -> CameraCapturer.CameraSource.FRONT_CAMERA
        }
        if (!CameraCapturer.isSourceAvailable(other)) {
            callback(false)
            return
        }
        cameraCapturer.switchCamera()
        callback(true)
    }

    fun setVideoEnabled(enabled: Boolean) {
        if (enabled == videoEnabled) return
        videoEnabled = enabled
        videoStateListener?.invoke(enabled)
    }

    fun setVideoStateListener(listener: (Boolean) -> Unit) {
        videoStateListener = listener
    }
}
