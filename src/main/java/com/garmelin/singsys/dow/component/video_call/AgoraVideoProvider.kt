/*
 * Runs an Agora video call into two FrameLayout containers supplied by the caller. connect creates
 * the RtcEngine, sets the encoder, attaches a front-camera renderer to the local container and
 * joins the channel. After that, engine callbacks in eventHandler add, hide or remove the remote
 * renderer and forward connection events to the listener set through setCallback. The provider
 * observes its lifecycle owner, and onDestroy leaves the channel and destroys the engine.
 */
package com.garmelin.singsys.dow.component.video_call

import android.app.Activity
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import com.garmelin.singsys.dow.utils.AppLogger
import com.rcPatient.R
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.CameraCapturerConfiguration
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import java.util.Timer
import java.util.TimerTask

class AgoraVideoProvider(
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    private val localVideoView: View,
    private val remoteVideoView: View,
) : VideoCallProvider() {
    private var listener: VideoCallListener? = null

    private var rtcEngine: RtcEngine? = null

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    private fun initEngine() {
        try {
            // If creation throws, rtcEngine stays null and every later null-guarded engine call
            // does nothing.
            rtcEngine = RtcEngine.create(
                activity,
                activity.getString(R.string.agora_app_id),
                eventHandler
            )
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * Properties initialise in declaration order, after the init block, so initEngine must only
     * run once construction is finished, as it does from connect.
     */
    private val eventHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {

        // first video frame of a remote user decoded
        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
            setupRemoteVideo(uid)
        }

        // remote user left channel
        override fun onUserOffline(uid: Int, reason: Int) {
            clearRemoteView()
        }

        // remote user muted or unmuted video
        override fun onUserMuteVideo(uid: Int, muted: Boolean) {
            setRemoteVideoMuted(uid, muted)
        }

        // fail
        override fun onError(err: Int) {
            AppLogger.logError("AgoraVideoProvider error code: $err")
            listener?.onConnectFailure(err.toString())
        }

        // joined channel
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            listener?.onConnected()
        }

        // leave channel
        override fun onLeaveChannel(stats: RtcStats?) {
            listener?.onDisconnected()
        }

        // Called when the local audio state changes
        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            // audio recording started
            if (state == 1) {
                // The torch check is delayed one second and runs on the Timer's own thread, so the
                // listener is called off the main thread.
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        listener?.onFlashAvailabilityChanged(rtcEngine?.isCameraTorchSupported == true)
                    }
                }, 1000)
            }
        }
    }

    /**
     * A null code means no engine existed, which counts as failure. Only 0 counts as success.
     */
    private fun isSuccess(code: Int?): Boolean = code != null && code == 0

    private fun joinChannel(token: String?, channelName: String?, uid: String?) {
        // Any null argument skips the join, so onConnected never fires for this attempt.
        if (token != null && channelName != null && uid != null) {
            rtcEngine?.joinChannelWithUserAccount(token, channelName, uid)
        }
    }

    override fun disconnect() {
        rtcEngine?.leaveChannel()
    }

    private fun clearRemoteView() {
        // post runs the removal on the UI thread later, so the listener is notified before the
        // views are actually gone.
        remoteVideoView.post {
            (remoteVideoView as FrameLayout).removeAllViews()
        }
        listener?.onParticipantDisconnected()
    }

    override fun toggleAudioMute(muted: Boolean?, callback: (Boolean) -> Unit) {
        // A null muted leaves the stream unchanged.
        if (muted != null) rtcEngine?.muteLocalAudioStream(muted)
    }

    override fun setFlashlight(on: Boolean, callback: (Boolean) -> Unit) {
        // Without an engine or torch support the request is dropped.
        if (rtcEngine == null || rtcEngine?.isCameraTorchSupported != true) {
            return
        }
        rtcEngine?.setCameraTorchOn(on)
    }

    override fun connect(token: String, channelName: String, uid: String?) {
        // The engine must exist before configureVideo and setupLocalVideo use it, and the local
        // view is set up before the channel is joined.
        initEngine()
        configureVideo()

        setupLocalVideo()
        joinChannel(token, channelName, uid)
    }

    override fun switchCamera() {
        // The second argument to onCameraSwitched is always false here.
        if (isSuccess(rtcEngine?.switchCamera())) Timer().schedule(object : TimerTask() {
            override fun run() {
                listener?.onCameraSwitched(rtcEngine?.isCameraTorchSupported == true, false)
            }
        }, 1000)
    }


    /**
     * My video config
     */
    private fun setupLocalVideo() {
        val view = RtcEngine.CreateRendererView(activity)
        view.setZOrderMediaOverlay(true)
        localVideoView.post {
            (localVideoView as FrameLayout).addView(view)
        }

        rtcEngine?.setCameraCapturerConfiguration(
            CameraCapturerConfiguration(
                CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO,
                CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT
            )
        )
        rtcEngine?.setupLocalVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0))
    }

    /**
     * Remote(peer) video config
     */
    private fun setupRemoteVideo(uid: Int) {
        val currentContainerView = remoteVideoView as FrameLayout
        // Only the first remote user to send video gets a renderer. Later users are not shown.
        if (currentContainerView.childCount >= 1) {
            return
        }
        val view = RtcEngine.CreateRendererView(activity)
        remoteVideoView.post {
            (remoteVideoView as FrameLayout).addView(view)
            rtcEngine
                ?.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid))
            // The uid tag lets setRemoteVideoMuted match mute events to this view.
            view.tag = uid
            listener?.onParticipantConnected()
        }
    }

    private fun setRemoteVideoMuted(uid: Int, muted: Boolean) {
        val currentContainerView = remoteVideoView as FrameLayout
        // no remote view has been added yet
        val view: SurfaceView = currentContainerView.getChildAt(0) as SurfaceView? ?: return
        val tag = view.tag
        // Mute events for other uids are ignored. The view is hidden with GONE rather than
        // removed, so unmuting restores it.
        if (tag != null && tag as Int == uid) {
            view.post { view.visibility = if (muted) View.GONE else View.VISIBLE }
        }
    }

    private fun configureVideo() {
        rtcEngine?.enableVideo()
        rtcEngine?.setVideoEncoderConfiguration(
            VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_840x480,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_30,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            )
        )
    }

    override fun setCallback(listener: VideoCallListener?) {
        this.listener = listener
    }

    override fun onCreate() {
        // do nothing
    }

    override fun onResume() {
        // do nothing
    }

    override fun onPause() {
        // do nothing
    }

    override fun onDestroy() {
        // Leaves the channel first, then destroys the engine. Nulling the field makes later engine
        // calls no-ops.
        disconnect()
        RtcEngine.destroy()
        rtcEngine = null
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // do nothing
    }
}
