// Stand-in for the unserved Twilio audioswitch library, written from the app's calls (Kotlin, because the app passes preferredDeviceList as a named argument).
package com.twilio.audioswitch

import android.content.Context

/**
 * No audio hardware is probed: the available devices are always the speakerphone and the earpiece,
 * ordered by the preferred list, and the first of them is selected. The listener is called
 * synchronously from start() and selectDevice().
 */
class AudioSwitch(
    context: Context,
    loggingEnabled: Boolean,
    preferredDeviceList: List<Class<out AudioDevice>>,
) {
    private val availableDevices: List<AudioDevice> = listOf<AudioDevice>(AudioDevice.Speakerphone(), AudioDevice.Earpiece())
        .sortedBy { device -> preferredDeviceList.indexOf(device.javaClass).let { if (it < 0) Int.MAX_VALUE else it } }
    private var listener: ((List<AudioDevice>, AudioDevice?) -> Unit)? = null
    private var selectedAudioDevice: AudioDevice? = null

    fun start(listener: (audioDevices: List<AudioDevice>, selectedAudioDevice: AudioDevice?) -> Unit) {
        this.listener = listener
        if (selectedAudioDevice == null) selectedAudioDevice = availableDevices.firstOrNull()
        listener(availableDevices, selectedAudioDevice)
    }

    fun activate() {
    }

    fun selectDevice(audioDevice: AudioDevice?) {
        if (audioDevice == selectedAudioDevice || audioDevice !in availableDevices) return
        selectedAudioDevice = audioDevice
        listener?.invoke(availableDevices, selectedAudioDevice)
    }

    fun stop() {
        listener = null
    }
}
