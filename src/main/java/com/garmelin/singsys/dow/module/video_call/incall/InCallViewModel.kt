package com.garmelin.singsys.dow.module.video_call.incall

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.LogData
import com.garmelin.singsys.dow.data.request.LogRefType
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.LogSubject
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AppLogger
import com.twilio.audioswitch.AudioDevice
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The call screen's state: the audio devices on offer and the one in use. It tells the server
 * about the call (logs, the patient's hang-up, the call having been answered); those requests are
 * not tied to the screen, since most are sent as it closes.
 */
class InCallViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private var audioDevices: List<AudioDevice>? = null
    private var selectedAudioDevice: AudioDevice? = null

    fun getAudioDevices(): List<AudioDevice>? = audioDevices

    fun setAudioDevices(devices: List<AudioDevice>) {
        audioDevices = devices
    }

    fun getSelectedAudioDevice(): AudioDevice? = selectedAudioDevice

    fun setSelectedAudioDevice(device: AudioDevice?) {
        selectedAudioDevice = device
    }

    fun getDataManager(): PreferencesHelper = preferencesHelper

    /** Logs a step of the patient's call against the session [sessionId]. */
    fun logEvent(passed: Boolean, message: String, sessionId: String?, action: LogAction, result: Any?) {
        val logData = LogData(passed, action.value, LogSubject.PATIENT.value, message, result)
        send(apiRepository.sendLog(LogRequest(logData, sessionId, LogRefType.SESSION.value)))
    }

    /** The patient hung up: the session ends for the doctor too. */
    fun cancelCall(sessionId: String) = send(apiRepository.cancelSession(sessionId))

    /** The call took place, so the session goes on to its consultation report. */
    fun reportCallAnswered(sessionId: String) = send(apiRepository.reportSessionAnswered(sessionId))

    private fun send(call: Observable<*>) {
        call.subscribeOn(Schedulers.io())
            .subscribe({}, { error -> AppLogger.logException(error) })
    }
}
