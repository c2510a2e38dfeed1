package com.garmelin.singsys.dow.component.video_call

/**
 * What a call screen asks of its video provider. The Twilio and Agora providers name the same
 * operation differently ([connect]/[startCall], [disconnect]/[endCall],
 * [toggleAudioMute]/[muteMicrophone]); each name of such a pair defaults to the other, so a
 * provider overrides one of each pair and either name reaches it.
 */
interface VideoCallCallback {

    /** Joins the room or channel [channelName] with the session's [token]. */
    fun connect(token: String, channelName: String, code: String?) {
        startCall(token, channelName, code)
    }

    /** Agora's name for [connect]; [uid] is the user account the channel knows the patient by. */
    fun startCall(token: String, channelName: String, uid: String?) {
        connect(token, channelName, uid)
    }

    /** Leaves the room or channel. */
    fun disconnect() {
        endCall()
    }

    /** Agora's name for [disconnect]. */
    fun endCall() {
        disconnect()
    }

    /**
     * Mutes ([muted] true) or unmutes the microphone; a provider may flip the state when [muted]
     * is null. [callback] gets true while the microphone is live.
     */
    fun toggleAudioMute(muted: Boolean?, callback: (Boolean) -> Unit) {
        muteMicrophone(muted, callback)
    }

    /** Agora's name for [toggleAudioMute]. */
    fun muteMicrophone(muted: Boolean?, callback: (Boolean) -> Unit) {
        toggleAudioMute(muted, callback)
    }

    /** Turns the camera's torch on or off; a provider without torch control reports it off. */
    fun setFlashlight(on: Boolean, callback: (Boolean) -> Unit) {
        callback(false)
    }

    /** Starts or stops sending the camera; a provider without this control ignores it. */
    fun setVideoEnabled(enabled: Boolean, callback: (Boolean) -> Unit) {}

    /** Flips between the front and back cameras. */
    fun switchCamera()
}
