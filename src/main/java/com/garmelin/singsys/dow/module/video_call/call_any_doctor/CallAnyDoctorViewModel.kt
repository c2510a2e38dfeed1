package com.garmelin.singsys.dow.module.video_call.call_any_doctor

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.ResponseAutoSchedule
import com.garmelin.singsys.dow.data.model.SessionDetail
import com.garmelin.singsys.dow.data.model.SessionInApp
import com.garmelin.singsys.dow.data.request.CreateAutoScheduleRequest
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.LogData
import com.garmelin.singsys.dow.data.request.LogRefType
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.LogSubject
import com.garmelin.singsys.dow.data.request.SessionStatusRequest
import com.garmelin.singsys.dow.network.error.ErrorResponse
import com.garmelin.singsys.dow.network.error.HttpApiError
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AppLogger
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The wait while the server searches a doctor for the patient's call: how long to wait, leaving
 * the call (cancelled, or declined with reasons), the call lapsing when no doctor took it, the
 * appointment booked instead, and the session once a doctor has answered or a nurse has booked it.
 */
class CallAnyDoctorViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private val sessionDetail = MutableLiveData<SessionDetail>()
    private val scheduledSession = MutableLiveData<SessionDetail>()
    private val lapsed = MutableLiveData<SessionInApp>()
    private val autoSchedule = MutableLiveData<ResponseAutoSchedule>()
    private val sessionDetailFailure = MutableLiveData<ErrorResponse>()
    private val lapseFailure = MutableLiveData<ErrorResponse>()
    private val autoScheduleFailure = MutableLiveData<ErrorResponse>()

    /** How long the patient waits for a doctor, in seconds (the config's countdown). */
    fun getCountdownSeconds(): Int = preferencesHelper.getConfig()?.countdown?.takeIf { it > 0 } ?: DEFAULT_COUNTDOWN

    /**
     * After how many seconds of waiting leaving the call offers an appointment instead (the
     * config's auto-schedule countdown).
     */
    fun getWarningThreshold(): Int =
        preferencesHelper.getConfig()?.autoScheduleCountdown?.takeIf { it > 0 } ?: DEFAULT_WARNING_THRESHOLD

    /** Books an appointment in place of the call [sessionId], which the server then cancels. */
    fun cancelSession(sessionId: String) {
        apiRepository.createAutoSchedule(CreateAutoScheduleRequest(sessionId))
            .whileLoading()
            .subscribe({ autoSchedule.postValue(it) }, { autoScheduleFailure.postValue(it.toErrorResponse()) })
            .addTo(disposables)
    }

    /** Leaves the call [sessionId] with [status]; sent even when the screen closes at once. */
    fun updateSessionStatus(sessionId: String, status: String = "canceled") =
        send(apiRepository.updateSessionStatus(sessionId, SessionStatusRequest(status)), "Leaving the call")

    /** Leaves the call [sessionId] with [status] for the [reason] the patient gave. */
    fun declineWithReasons(sessionId: String, status: String, reason: String) =
        send(apiRepository.updateSessionStatus(sessionId, SessionStatusRequest(status, arrayListOf(reason))), "Declining the call")

    /** Tells the server that no doctor took the call [sessionId] in time. */
    fun lapseSession(sessionId: String) {
        apiRepository.lapseSession(sessionId)
            .whileLoading()
            .subscribe({ lapsed.postValue(it.data) }, { lapseFailure.postValue(it.toErrorResponse()) })
            .addTo(disposables)
    }

    /**
     * Loads the session [sessionId]: a doctor calling goes to [sessionDetailResult], an
     * appointment a nurse booked to [socketSessionDetail].
     */
    fun loadSessionDetail(sessionId: String) {
        apiRepository.getSessionDetail(sessionId)
            .whileLoading()
            .subscribe({ response ->
                val detail = response.data
                when (detail?.status) {
                    STATUS_CALLING -> sessionDetail.postValue(detail)
                    STATUS_SCHEDULED -> scheduledSession.postValue(detail)
                }
            }, { sessionDetailFailure.postValue(it.toErrorResponse()) })
            .addTo(disposables)
    }

    /** Loads the appointment booked in place of the call [sessionId]. */
    fun loadAutoSchedule(sessionId: String) {
        apiRepository.getAutoSchedule(sessionId)
            .whileLoading()
            .subscribe({ autoSchedule.postValue(it) }, { autoScheduleFailure.postValue(it.toErrorResponse()) })
            .addTo(disposables)
    }

    /** Records a step of the call [sessionId] in the server's log. */
    fun logSessionAction(isSuccess: Boolean, sessionId: String, message: String?, action: LogAction, request: Any?) =
        logRequest(
            LogRequest(
                LogData(isSuccess, action.value, LogSubject.PATIENT.value, message, request),
                sessionId, LogRefType.SESSION.value
            )
        )

    fun logRequest(request: LogRequest) = send(apiRepository.sendLog(request), "Sending the log")

    /** The session once a doctor calls. */
    fun sessionDetailResult(): LiveData<SessionDetail> = sessionDetail

    /** The lapsed call, once the server has it so. */
    fun sessionLapsed(): LiveData<SessionInApp> = lapsed

    /** The appointment booked in place of the call. */
    fun autoScheduleResult(): LiveData<ResponseAutoSchedule> = autoSchedule

    /** The session once a nurse has booked an appointment for it. */
    fun socketSessionDetail(): LiveData<SessionDetail> = scheduledSession

    fun sessionDetailError(): LiveData<ErrorResponse> = sessionDetailFailure

    fun lapseError(): LiveData<ErrorResponse> = lapseFailure

    fun autoScheduleError(): LiveData<ErrorResponse> = autoScheduleFailure

    private fun Throwable.toErrorResponse(): ErrorResponse =
        (this as? HttpApiError)?.toErrorResponse() ?: ErrorResponse(0, message)

    private fun <T> Observable<T>.whileLoading(): Observable<T> = subscribeOn(Schedulers.io())
        .doOnSubscribe { loading.postValue(true) }
        .doFinally { loading.postValue(false) }

    /** Sends [call] whatever becomes of the screen; a failure is only logged. */
    private fun <T> send(call: Observable<T>, what: String) {
        call.subscribeOn(Schedulers.io()).subscribe({}, { AppLogger.e("$what failed: ${it.message}") })
    }

    companion object {
        private const val DEFAULT_COUNTDOWN = 300
        private const val DEFAULT_WARNING_THRESHOLD = 60
        private const val STATUS_CALLING = "calling"
        private const val STATUS_SCHEDULED = "pending_consultation"
    }
}
