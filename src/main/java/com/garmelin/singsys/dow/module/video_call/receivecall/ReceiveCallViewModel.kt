package com.garmelin.singsys.dow.module.video_call.receivecall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.Session
import com.garmelin.singsys.dow.data.model.SessionDetail
import com.garmelin.singsys.dow.data.model.SessionInApp
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.LogData
import com.garmelin.singsys.dow.data.request.LogRefType
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.LogSubject
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AppLogger
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * An incoming call from a doctor: loads the calling session when only its id is known, answers or
 * declines the call at the server, and logs the patient's steps. Declines and logs are sent even
 * when the screen closes at once, so they are not cancelled with the screen.
 */
class ReceiveCallViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private var callFromVoip = false

    /** The calling session, once loaded. */
    val sessionResponse = MutableLiveData<Session>()

    /** Why loading the calling session failed. */
    val sessionFetchFailure = MutableLiveData<Throwable>()

    /** The answered call: the server took the patient's answer. */
    val sessionFetched = MutableLiveData<SessionInApp>()

    /** Why answering the call failed. */
    val requestFailure = MutableLiveData<Throwable>()

    /** The call that the patient joins; set by the call-anytime screen when the patient answers. */
    val sessionInApp = MutableLiveData<SessionInApp>()

    /** The same as [sessionResponse]. */
    val sessionLiveData: LiveData<Session> get() = sessionResponse

    /** The same as [sessionFetchFailure]. */
    val errorLiveData: LiveData<Throwable> get() = sessionFetchFailure

    /** The same as [requestFailure]. */
    val errorResponse: LiveData<Throwable> get() = requestFailure

    /** Whether the call reached the patient as a VoIP call. */
    fun setCallFromVoip(fromVoip: Boolean) {
        callFromVoip = fromVoip
    }

    fun isCallFromVoip() = callFromVoip

    /** The same as [setCallFromVoip]. */
    fun setFromVoip(fromVoip: Boolean) = setCallFromVoip(fromVoip)

    /** The same as [isCallFromVoip]. */
    fun isFromVoip() = isCallFromVoip()

    /** Loads the calling session [sessionId] into [sessionResponse]. */
    fun getSessionDetail(sessionId: String) {
        apiRepository.getSessionDetail(sessionId)
            .map { response -> response.data?.toSession() ?: throw NoSuchElementException("No session $sessionId") }
            .whileLoading()
            .subscribe({ sessionResponse.postValue(it) }, { sessionFetchFailure.postValue(it) })
            .addTo(disposables)
    }

    /** The same as [getSessionDetail]. */
    fun loadSession(sessionId: String) = getSessionDetail(sessionId)

    /** Answers the call of session [sessionId]; the answered call goes to [sessionFetched]. */
    fun acceptCall(sessionId: String) {
        apiRepository.acceptCall(sessionId)
            .whileLoading()
            .subscribe({
                sessionFetched.postValue(it.data)
                sessionInApp.postValue(it.data)
            }, { requestFailure.postValue(it) })
            .addTo(disposables)
    }

    /** Keeps [session] as the call the patient is in now. */
    fun storeSession(session: Session?) = preferencesHelper.saveCurrentSession(session)

    /** Declines the call of session [sessionId]. */
    fun cancelCall(sessionId: String) = send(apiRepository.cancelSession(sessionId), "Declining the call")

    /** The same as [cancelCall]. */
    fun cancelSession(sessionId: String) = cancelCall(sessionId)

    fun sendLog(request: LogRequest) = send(apiRepository.sendLog(request), "Sending the log")

    /** Logs that the patient answered the call of [session] to go to the video call. */
    fun logViewSession(session: Session?) {
        sendLog(
            LogRequest(
                LogData(
                    true, LogAction.PATIENT_ACCEPT_CALL.value, LogSubject.PATIENT.value,
                    "Patient click on accept to go to Video Call screen", session
                ),
                session?._id, LogRefType.SESSION.value
            )
        )
    }

    private fun <T> Observable<T>.whileLoading(): Observable<T> = subscribeOn(Schedulers.io())
        .doOnSubscribe { loading.postValue(true) }
        .doFinally { loading.postValue(false) }

    /** Sends [call] whatever becomes of the screen; a failure is only logged. */
    private fun <T> send(call: Observable<T>, what: String) {
        call.subscribeOn(Schedulers.io()).subscribe({}, { AppLogger.e("$what failed: ${it.message}") })
    }

    private fun SessionDetail.toSession() = Session(
        _id, twilioToken, provider, rated, alias, chronicIllnessType, teleconsultationType, speciality,
        agoraPatientToken
    )
}
