package com.garmelin.singsys.dow.utils.helper

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.rcPatient.R

/**
 * The ringing of one incoming-call screen: the ring tone (res/raw/incoming_call) played in a loop
 * on the ringtone volume until it is stopped. The tone loads in the background; ringing asked for
 * before it has loaded starts once it has. Release the helper when the screen goes.
 */
class SoundPoolHelper private constructor(context: Context) {

    private val soundPool = SoundPool.Builder()
        .setMaxStreams(1)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()
        )
        .build()
    private var ringTone = 0
    private var loaded = false
    private var ringing = false
    private var streamId = 0

    init {
        // Set before loading: SoundPool drops a load report that comes with no listener set. The
        // report is posted to this (the main) thread, so it comes after ringTone is set.
        soundPool.setOnLoadCompleteListener { _, sampleId, status ->
            if (sampleId == ringTone && status == 0) {
                loaded = true
                if (ringing) play()
            }
        }
        ringTone = soundPool.load(context, R.raw.incoming_call, 1)
    }

    private fun play() {
        if (streamId == 0) streamId = soundPool.play(ringTone, 1f, 1f, 1, -1, 1f)
    }

    /** Rings until [stopRinging]. */
    fun startRinging() {
        ringing = true
        if (loaded) play()
    }

    fun stopRinging() {
        ringing = false
        if (streamId != 0) soundPool.stop(streamId)
        streamId = 0
    }

    /** Stops the ringing and frees the player; the helper is not used after this. */
    fun release() {
        stopRinging()
        soundPool.release()
    }

    /** The same as [startRinging]. */
    fun playIncomingCall() = startRinging()

    /** The same as [stopRinging]. */
    fun stopSound() = stopRinging()

    /** The same as [release]. */
    fun stop() = release()

    companion object {
        /** A new helper for one screen. */
        fun create(context: Context) = SoundPoolHelper(context.applicationContext)

        operator fun get(context: Context) = create(context)

        /** The same as [create]. */
        fun getInstance(context: Context) = create(context)
    }
}
