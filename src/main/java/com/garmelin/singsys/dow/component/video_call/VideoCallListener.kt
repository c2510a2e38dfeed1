package com.garmelin.singsys.dow.component.video_call

/**
 * Events of a call, from its [VideoCallProvider] to the screen; a screen overrides only the events
 * it uses. Agora calls come from its own threads.
 */
interface VideoCallListener {

    /** The patient is in the room or channel. */
    fun onConnected() {}

    /** Overridden by the Agora screen; neither provider reports it apart from [onConnected]. */
    fun onCallStarted() {}

    /** The room or channel could not be joined, or the SDK reported an error. */
    fun onConnectFailure(errorMessage: String) {}

    /** The patient has left the room or channel. */
    fun onDisconnected() {}

    /** The doctor is in the call: the doctor's video shows. */
    fun onParticipantConnected() {}

    /** The doctor has left the call. */
    fun onParticipantDisconnected() {}

    /** Whether the current camera has a torch. */
    fun onFlashAvailabilityChanged(isFlashEnable: Boolean) {}

    /** The camera was flipped; the torch is off afterwards. */
    fun onCameraSwitched(isFlashEnable: Boolean, isBackCamera: Boolean) {}

    /** Camera or microphone was refused, so no local media is sent. */
    fun onPermissionDenied() {}

    /** The local camera was turned on or off. */
    fun onVideoStateChanged(enabled: Boolean) {}
}
