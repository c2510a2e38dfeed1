package com.garmelin.singsys.dow.component.video_call

/**
 * What a call screen asks of its video provider, whichever SDK it runs on.
 */
interface VideoCallCallback {

    /**
     * Joins the room or channel [channelName] with the session's [token]; [code] is the user
     * account the channel knows the patient by, if any.
     */
    fun connect(token: String, channelName: String, code: String?)

    /** Leaves the room or channel. */
    fun disconnect()

    /**
     * Mutes ([muted] true) or unmutes the microphone; a provider may flip the state when [muted]
     * is null. [callback] gets true while the microphone is live.
     */
    fun toggleAudioMute(muted: Boolean?, callback: (Boolean) -> Unit)

    /** Turns the camera's torch on or off; a provider without torch control reports it off. */
    fun setFlashlight(on: Boolean, callback: (Boolean) -> Unit) {
        callback(false)
    }

    /** Starts or stops sending the camera; a provider without this control ignores it. */
    fun setVideoEnabled(enabled: Boolean, callback: (Boolean) -> Unit) {}

    /** Flips between the front and back cameras. */
    fun switchCamera()
}
