/*
 * Runs a Twilio video call for one activity: it builds local audio and video tracks once camera
 * and microphone permission are granted, connects to a named room offering those tracks with Opus
 * and VP8 as preferred codecs, and draws video into the two views. Room and participant listeners
 * keep room and localParticipant current and forward events to callListener. Lifecycle callbacks
 * and a screen receiver release the local tracks and rebuild them, with audioMuted and paused
 * deciding what may return. Tracks are normally made in onCreate before connect, then published
 * again in onConnected.
 */
package com.garmelin.singsys.dow.component.video_call

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner

import com.garmelin.singsys.dow.utils.AppLogger

import com.twilio.video.AudioCodec
import com.twilio.video.CameraCapturer
import com.twilio.video.ConnectOptions
import com.twilio.video.LocalAudioTrack
import com.twilio.video.LocalParticipant
import com.twilio.video.LocalVideoTrack
import com.twilio.video.OpusCodec
import com.twilio.video.RemoteAudioTrack
import com.twilio.video.RemoteAudioTrackPublication
import com.twilio.video.RemoteDataTrack
import com.twilio.video.RemoteDataTrackPublication
import com.twilio.video.RemoteParticipant
import com.twilio.video.RemoteVideoTrack
import com.twilio.video.RemoteVideoTrackPublication
import com.twilio.video.Room
import com.twilio.video.TwilioException
import com.twilio.video.Video
import com.twilio.video.VideoCodec
import com.twilio.video.VideoTrack
import com.twilio.video.VideoView
import com.twilio.video.Vp8Codec

import tvi.webrtc.MediaCodecVideoDecoder
import tvi.webrtc.MediaCodecVideoEncoder

import tvo.webrtc.voiceengine.WebRtcAudioManager
import tvo.webrtc.voiceengine.WebRtcAudioUtils

/**
 * Both view arguments must be VideoView instances at runtime, since renderers are attached through
 * casts; constructing the provider also registers it with lifecycleOwner and registers a broadcast
 * receiver on activity, which onDestroy undoes.
 */
class TwilioVideoProvider(private val activity: Activity, lifecycleOwner: LifecycleOwner, private val localVideoView: View, private val remoteVideoView: View) : VideoCallProvider() {
    internal var callListener: VideoCallListener? = null
    /**
     * Created on first use, so the camera source is only probed when a track, a flip or a video
     * toggle first needs the controller.
     */
    private val controller: CallController by lazy { CallController(activity, chooseCameraSource()) }

    /**
     * Recreates missing tracks and publishes them; before onConnected sets localParticipant the
     * publish calls do nothing, so this only prepares tracks. The local renderer is added on every
     * call, including when the track already existed.
     */
    private fun startLocalMedia() {
        publishVideoTrack()
        publishAudioTrack()
        videoTrack?.addRenderer(localVideoView as VideoView)

    }

    private fun publishVideoTrack() {
        // A track is built only when none exists and both permissions are held; otherwise the
        // current track, if any, is published as is.
        if (videoTrack == null && hasMediaPermissions()) videoTrack = LocalVideoTrack.create(activity, true, controller.capturer())
        videoTrack?.let { localParticipant?.publishTrack(it) }
    }

    /**
     * Opus is the only audio codec in connectToRoom's preference list.
     */
    private fun createAudioCodec(): AudioCodec = OpusCodec()

    /**
     * Only video subscription is acted on; every other participant event is ignored.
     */
    private val participantListener = object : RemoteParticipant.Listener {
        override fun onVideoTrackSubscribed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication,
                                            remoteVideoTrack: RemoteVideoTrack) {
            // Renders the newly subscribed track, then reports the participant, so
            // onParticipantConnected on callListener fires on video subscription rather than on
            // room join.
            renderRemoteVideo(remoteVideoTrack)
            callListener?.onParticipantConnected()
        }

        override fun onAudioTrackDisabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {

        }

        override fun onAudioTrackEnabled(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {

        }

        override fun onAudioTrackPublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {

        }

        override fun onAudioTrackSubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication,
                                            remoteAudioTrack: RemoteAudioTrack) {

        }

        override fun onAudioTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication,
                                                    twilioException: TwilioException) {

        }

        override fun onAudioTrackUnpublished(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication) {

        }

        override fun onAudioTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteAudioTrackPublication: RemoteAudioTrackPublication,
                                              remoteAudioTrack: RemoteAudioTrack) {

        }

        override fun onDataTrackPublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication) {

        }

        override fun onDataTrackSubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication,
                                           remoteDataTrack: RemoteDataTrack) {

        }

        override fun onDataTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication,
                                                   twilioException: TwilioException) {

        }

        override fun onDataTrackUnpublished(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication) {

        }

        override fun onDataTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteDataTrackPublication: RemoteDataTrackPublication,
                                             remoteDataTrack: RemoteDataTrack) {

        }

        override fun onVideoTrackDisabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {

        }

        override fun onVideoTrackEnabled(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {

        }

        override fun onVideoTrackPublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {

        }

        override fun onVideoTrackSubscriptionFailed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication,
                                                    twilioException: TwilioException) {

        }

        override fun onVideoTrackUnpublished(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication) {

        }

        override fun onVideoTrackUnsubscribed(remoteParticipant: RemoteParticipant, remoteVideoTrackPublication: RemoteVideoTrackPublication,
                                              remoteVideoTrack: RemoteVideoTrack) {

        }


    }
    private val roomListener = object : Room.Listener {
        override fun onConnectFailure(room: Room, exception: TwilioException) {
            // Nothing is reported when the exception carries no localized message.
            exception.localizedMessage?.let { callListener?.onConnectFailure(it) }
        }

        override fun onConnected(room: Room) {
            // localParticipant stays null until here, which is why publish calls made earlier have
            // no effect.
            localParticipant = room.localParticipant
            videoTrack?.let { localParticipant?.publishTrack(it) }
            audioTrack?.let { localParticipant?.publishTrack(it) }
            // Only the first participant already in the room is attached; later arrivals come
            // through onParticipantConnected.
            room.remoteParticipants.firstOrNull()?.let(::attachRemoteParticipantVideo)
            // The video state listener is installed only once connected, so controller state
            // changes before that are not forwarded.
            controller.setVideoStateListener { callListener?.onVideoStateChanged(it) }
            callListener?.onConnected()
        }

        override fun onReconnecting(room: Room, twilioException: TwilioException) {

        }

        override fun onReconnected(room: Room) {

        }

        override fun onDisconnected(room: Room, exception: TwilioException?) {
            // Clearing room makes later disconnect calls no-ops; localParticipant is left as is.
            this@TwilioVideoProvider.room = null
            callListener?.onDisconnected()
        }

        override fun onParticipantConnected(room: Room, participant: RemoteParticipant) {
            // Each joining participant gets the same listener, and its video goes into the single
            // remoteVideoView.
            attachRemoteParticipantVideo(participant)
        }

        override fun onParticipantDisconnected(room: Room, participant: RemoteParticipant) {
            // Only a signal is sent; the remote renderer is not removed here.
            callListener?.onParticipantDisconnected()
        }

        override fun onRecordingStarted(room: Room) {

        }

        override fun onRecordingStopped(room: Room) {

        }

    }
    /**
     * Set by connectToRoom and cleared in onDisconnected.
     */
    private var room: Room? = null
    private var localParticipant: LocalParticipant? = null
    /**
     * Null while muted, paused, screen off or before permission; the release helpers unpublish,
     * release and null each track together.
     */
    private var audioTrack: LocalAudioTrack? = null
    private var videoTrack: LocalVideoTrack? = null
    /**
     * When true, publishAudioTrack refuses to recreate the audio track, so a mute survives
     * pause/resume and screen cycles.
     */
    private var audioMuted: Boolean = false
    /**
     * True between onPause and onResume, so a screen-on event does not restart media for a paused
     * activity.
     */
    private var paused: Boolean = false

    // Releases the local tracks while the screen is off and restores them when it turns back on.
    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                // Example: activity paused, screen turns off then on: tracks are released at off
                // and stay released at on, because paused stays true until onResume.
                Intent.ACTION_SCREEN_ON -> if (!paused) startLocalMedia()
                Intent.ACTION_SCREEN_OFF -> unpublishMedia()
            }
        }
    }

    init {
        // Registers this provider as an observer so lifecycleOwner's events reach it.
        lifecycleOwner.lifecycle.addObserver(this)
        configureAudioEngine()
        registerScreenReceiver()
    }

    private fun chooseCameraSource(): CameraCapturer.CameraSource {
        // Falls back to the back camera when the front one is unavailable.
        return when (CameraCapturer.isSourceAvailable(CameraCapturer.CameraSource.FRONT_CAMERA)) {
            true -> CameraCapturer.CameraSource.FRONT_CAMERA
            false -> CameraCapturer.CameraSource.BACK_CAMERA
        }
    }

    private fun createVideoCodec(): VideoCodec {
        // The H.264 check only logs; VP8 is returned in every case.
        if (!MediaCodecVideoDecoder.isH264HwSupported() || !MediaCodecVideoEncoder.isH264HwSupported()) AppLogger.log("Does not support H264")
        return Vp8Codec()
    }

    private fun hasMediaPermissions(): Boolean {
        // Both camera and microphone must be granted; either one alone counts as no permission, so
        // no track is created.
        return (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
    }

    private fun registerScreenReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        // Registered on the activity and paired with the unregisterReceiver call in onDestroy.
        activity.registerReceiver(screenReceiver, filter)

    }

    /**
     * Releases audio before video; each helper does nothing when its track is already null.
     */
    private fun unpublishMedia() {
        releaseAudioTrack()
        releaseVideoTrack()
    }

    private fun releaseAudioTrack() {
        audioTrack?.let {
            // Unpublishing comes before release so the room stops using the track before it is
            // freed; nulling the field lets the publish helpers build a fresh one later.
            localParticipant?.unpublishTrack(it)
            it.release()
            audioTrack = null
        }
    }

    private fun releaseVideoTrack() {
        videoTrack?.let {
            localParticipant?.unpublishTrack(it)
            it.release()
            videoTrack = null
        }
    }

    private fun requestMediaPermissions() {
        // Request code 222 is the value onRequestPermissionsResult matches on.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO), 222)
    }

    private fun configureAudioEngine() {
        // Audio engine settings applied at construction, before any audio track exists: the device
        // is marked as not to use OpenSL ES, and echo cancelling, gain control and noise
        // suppression use the WebRTC-based versions.
        WebRtcAudioManager.setBlacklistDeviceForOpenSLESUsage(true)
        WebRtcAudioUtils.setWebRtcBasedAcousticEchoCanceler(true)
        WebRtcAudioUtils.setWebRtcBasedAutomaticGainControl(true)
        WebRtcAudioUtils.setWebRtcBasedNoiseSuppressor(true)
    }

    private fun attachRemoteParticipantVideo(participant: RemoteParticipant) {
        // Only the participant's first video publication is checked, and it is drawn only if
        // already subscribed; otherwise drawing waits for onVideoTrackSubscribed through the
        // listener set next.
        participant.remoteVideoTracks.firstOrNull()?.let { if (it.isTrackSubscribed) it.remoteVideoTrack?.let(::renderRemoteVideo) }
        participant.setListener(participantListener)
    }

    private fun renderRemoteVideo(track: VideoTrack) {
        // Each call adds another renderer; the cast throws if remoteVideoView is not a VideoView.
        track.addRenderer(remoteVideoView as VideoView)
    }

    private fun connectToRoom(token: String, roomName: String) {
        // A track is passed only if it exists when connecting; a null one is omitted, e.g.
        // connecting while muted sends video only.
        val connectOptions = ConnectOptions.Builder(token).roomName(roomName)
        audioTrack?.let { connectOptions.audioTracks(listOf(it)) }
        videoTrack?.let { connectOptions.videoTracks(listOf(it)) }
        connectOptions.preferAudioCodecs(listOf(createAudioCodec()))
        connectOptions.preferVideoCodecs(listOf(createVideoCodec()))
        // The returned room is kept so disconnect and onDestroy can leave it.
        room = Video.connect(activity, connectOptions.build(), roomListener)
    }

    private fun createLocalTracks() {
        // Both tracks are created unconditionally here, ignoring audioMuted; each caller checks
        // permissions first.
        audioTrack = LocalAudioTrack.create(activity, true)
        videoTrack = LocalVideoTrack.create(activity, true, controller.capturer())

    }

    private fun publishAudioTrack() {
        // Unlike publishVideoTrack, creation is also blocked while audioMuted is true.
        if (audioTrack == null && hasMediaPermissions() && !audioMuted) audioTrack = LocalAudioTrack.create(activity, true)
        audioTrack?.let { localParticipant?.publishTrack(it) }
    }

    override fun disconnect() {
        room?.disconnect()
    }

    override fun toggleAudioMute(muted: Boolean?, callback: (Boolean) -> Unit) {
        // Toggles from the stored flag: unmuted to muted releases the audio track and reports
        // false; muted to unmuted recreates and publishes it and reports true.
        when (audioMuted) {
            true -> {
                audioMuted = false
                publishAudioTrack()
            }
            false -> {
                audioMuted = true
                releaseAudioTrack()
            }
        }
        callback(!audioMuted)
    }

    override fun setVideoEnabled(enabled: Boolean, callback: (Boolean) -> Unit) {
        controller.setVideoEnabled(enabled)
    }

    override fun connect(token: String, channelName: String, code: String?) {
        connectToRoom(token, channelName)
    }

    override fun switchCamera() {
        // A new callback per flip reads the camera source once the controller invokes it and
        // passes the result to callListener.
        controller.switchCamera(FlipCameraCallback(controller, this))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Re-checks the actual permissions rather than reading grantResults; any other request
            // code is ignored.
            222 -> when (hasMediaPermissions()) {
                true -> createLocalTracks()
                false -> callListener?.onPermissionDenied()
            }
        }
    }

    override fun setCallback(callback: VideoCallListener?) {
        // May be null, which silences every listener notification.
        callListener = callback
    }

    override fun onCreate() {
        // Tracks exist before connect only if permission was already held here or granted through
        // the request result.
        when (hasMediaPermissions()) {
            true -> createLocalTracks()
            false -> requestMediaPermissions()
        }
    }

    override fun onDestroy() {
        // Leaves the room first, then frees the tracks, then drops the screen receiver so screen
        // events cannot recreate tracks after destroy.
        room?.disconnect()
        unpublishMedia()
        activity.unregisterReceiver(screenReceiver)
    }

    override fun onPause() {
        // Set before releasing so a screen-on arriving while paused is ignored.
        paused = true
        unpublishMedia()
    }

    override fun onResume() {
        paused = false
        // Clears paused and rebuilds any released tracks, keeping audio off while audioMuted is
        // set.
        startLocalMedia()
    }
}
