package com.garmelin.singsys.dow.module.appoiment_detail

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.ResponseSessionDetail
import com.garmelin.singsys.dow.data.model.SessionDetail
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.LogData
import com.garmelin.singsys.dow.data.request.LogRefType
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.LogSubject
import com.garmelin.singsys.dow.data.request.SessionUpdateRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * One appointment (a session) of the user: loads it, and accepts, cancels or reschedules it. Each
 * action answers with the session as it is then, or with its error; results arrive on the main
 * thread.
 */
class AppointmentDetailViewModel @Inject constructor(
    private val apiRepository: ApiRepository
) : BaseViewModel() {

    private var sessionId = ""

    val dataSession = MutableLiveData<SessionDetail>()

    val acceptResult = MutableLiveData<SessionDetail>()
    val rejectResult = MutableLiveData<SessionDetail>()
    val rescheduleResult = MutableLiveData<SessionDetail>()

    val acceptError = MutableLiveData<Throwable?>()
    val rejectError = MutableLiveData<Throwable?>()
    val rescheduleError = MutableLiveData<Throwable?>()

    fun setSessionId(id: String) {
        sessionId = id
    }

    /** The session's id: the one set, else the one of the session shown. */
    private fun currentId(): String = sessionId.ifEmpty { dataSession.value?._id ?: "" }

    /** Loads the session again; a failure leaves the shown one as it is. */
    fun refreshSession() {
        val id = currentId().ifEmpty { return }
        disposables.add(
            apiRepository.getSessionDetail(id)
                .subscribeOn(Schedulers.io())
                .subscribe({ response -> response.data?.let { dataSession.postValue(it) } }, { })
        )
    }

    fun acceptAppointment() =
        run(apiRepository.acceptAppointment(currentId()), acceptResult, acceptError)

    fun cancelAppointment() =
        run(apiRepository.rejectAppointment(currentId()), rejectResult, rejectError)

    fun reschedule(request: SessionUpdateRequest) =
        run(apiRepository.rescheduleAppointment(currentId(), request), rescheduleResult, rescheduleError)

    private fun run(
        call: Observable<ResponseSessionDetail>,
        result: MutableLiveData<SessionDetail>,
        error: MutableLiveData<Throwable?>
    ) {
        loading.value = true
        disposables.add(
            call.subscribeOn(Schedulers.io())
                .doFinally { loading.postValue(false) }
                .subscribe({ response -> result.postValue(response.data) }, { error.postValue(it) })
        )
    }

    /** Writes the outcome of an action on the appointment to the server's log of the session. */
    fun logAction(passed: Boolean, message: String?, action: LogAction, result: Any?) {
        val request = LogRequest(
            LogData(passed, action.value, LogSubject.PATIENT.value, message, result),
            currentId(),
            LogRefType.SESSION.value
        )
        apiRepository.sendLog(request)
            .subscribeOn(Schedulers.io())
            .subscribe({ it.close() }, { })
    }
}
