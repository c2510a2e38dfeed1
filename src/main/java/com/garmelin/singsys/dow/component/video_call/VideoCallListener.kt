package com.garmelin.singsys.dow.component.video_call

/**
 * Events of a call, from its [VideoCallProvider] to the screen. Providers report under their
 * SDK's names (Twilio: room and participant, Agora: channel and user); each of those, unless
 * overridden, passes on to the screen's name for the same event, so a screen overrides only the
 * names it uses. Agora calls come from its own threads.
 */
interface VideoCallListener {

    /** Agora joined the channel. */
    fun onChannelJoined() {
        onConnected()
    }

    /** The patient is in the room. */
    fun onConnected() {
        onCallStarted()
    }

    fun onCallStarted() {}

    /** Agora reported an error code. */
    fun onError(message: String) {
        onConnectFailure(message)
    }

    /** The room could not be joined. */
    fun onConnectFailure(errorMessage: String) {
        onConnectFailed(errorMessage)
    }

    fun onConnectFailed(error: String) {}

    /** Agora left the channel. */
    fun onChannelLeft() {
        onDisconnected()
    }

    /** The patient has left the room. */
    fun onDisconnected() {}

    /** Twilio subscribed to the doctor's video. */
    fun onRemoteVideoReceived() {
        onParticipantConnected()
    }

    /** Agora shows the doctor's video. */
    fun onRemoteVideoReady() {
        onParticipantConnected()
    }

    /** The doctor is in the call. */
    fun onParticipantConnected() {
        onRemoteUserJoined()
    }

    fun onRemoteUserJoined() {}

    /** Agora: the doctor went offline. */
    fun onRemoteUserOffline() {
        onParticipantDisconnected()
    }

    /** The doctor has left the call. */
    fun onParticipantDisconnected() {
        onRemoteUserLeft()
    }

    fun onRemoteUserLeft() {}

    /** Agora: whether the current camera has a torch. */
    fun onTorchAvailabilityChanged(isFlashEnable: Boolean) {
        onFlashAvailabilityChanged(isFlashEnable)
    }

    fun onFlashAvailabilityChanged(isFlashEnable: Boolean) {}

    /** The camera was flipped; the torch is off afterwards. */
    fun onCameraSwitched(isFlashEnable: Boolean, isBackCamera: Boolean) {
        onFlashStateChanged(isFlashEnable, false)
    }

    fun onFlashStateChanged(flashAvailable: Boolean, flashOn: Boolean) {}

    /** Camera or microphone was refused, so no local media is sent. */
    fun onPermissionDenied() {}

    /** The local camera was turned on or off. */
    fun onVideoStateChanged(enabled: Boolean) {}
}
