package com.garmelin.singsys.dow.module.doctor.detail

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.Doctor
import com.garmelin.singsys.dow.data.model.SessionDetail
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.data.request.FavorDoctorRequest
import com.garmelin.singsys.dow.data.request.LogAction
import com.garmelin.singsys.dow.data.request.LogData
import com.garmelin.singsys.dow.data.request.LogRefType
import com.garmelin.singsys.dow.data.request.LogRequest
import com.garmelin.singsys.dow.data.request.LogSubject
import com.garmelin.singsys.dow.data.request.SessionRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * A doctor's profile: the doctor as the server knows it now, the user's favourite mark on it, and
 * the appointments the user asks the doctor for. Results arrive on the main thread.
 */
class DoctorViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    val doctorData = MutableLiveData<Doctor>()

    /** Fires each time the server has turned the favourite mark over. */
    val favoriteUpdated = MutableLiveData<Boolean>()

    /** The session that an appointment request opened. */
    val appointmentCreated = MutableLiveData<SessionDetail>()

    /** The signed-in user, when it has been loaded again. */
    val userData = MutableLiveData<User>()

    val errorData = MutableLiveData<Throwable?>()

    val currentUser: User
        get() = preferencesHelper.getUser()

    val isLoggedIn: Boolean
        get() = !preferencesHelper.getAuthToken().isNullOrEmpty()

    /** True when a patient is signed in (not a guest). */
    val hasPatientSession: Boolean
        get() = isLoggedIn && currentUser._id != User()._id

    /** Loads the shown doctor again; the one the screen was opened with stays when that fails. */
    fun fetchDoctorDetails() {
        val doctorId = doctorData.value?._id ?: return
        disposables.add(
            apiRepository.getDoctor(doctorId)
                .subscribeOn(Schedulers.io())
                .subscribe({ response -> response.data?.let { doctorData.postValue(it) } }, { })
        )
    }

    fun toggleFavorite(request: FavorDoctorRequest) {
        loading.value = true
        disposables.add(
            apiRepository.toggleFavoriteDoctor(request)
                .subscribeOn(Schedulers.io())
                .doFinally { loading.postValue(false) }
                .subscribe({ it.close(); favoriteUpdated.postValue(true) }, { errorData.postValue(it) })
        )
    }

    fun createAppointment(request: SessionRequest) {
        loading.value = true
        disposables.add(
            apiRepository.createAppointment(request)
                .subscribeOn(Schedulers.io())
                .doFinally { loading.postValue(false) }
                .subscribe({ response -> appointmentCreated.postValue(response.data) }, { errorData.postValue(it) })
        )
    }

    /** Writes the outcome of an appointment request to the server's log of the user. */
    fun logAppointmentResult(passed: Boolean, message: String?, action: LogAction, result: Any?) {
        val request = LogRequest(
            LogData(passed, action.value, LogSubject.PATIENT.value, message, result),
            currentUser._id,
            LogRefType.USER.value
        )
        apiRepository.sendLog(request)
            .subscribeOn(Schedulers.io())
            .subscribe({ it.close() }, { })
    }
}
