package com.garmelin.singsys.dow.module.queue_management

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.Clinic
import com.garmelin.singsys.dow.data.model.QueueNumber
import com.garmelin.singsys.dow.data.model.CreateQueueNumberRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The user's place in a clinic's e-queue: the number still running (null when there is none), the
 * clinics that take e-queue requests near the device, and a new request. Results arrive on the
 * main thread.
 */
class QueueViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    val queueNumber = MutableLiveData<QueueNumber?>()

    val clinics = MutableLiveData<List<Clinic>>()

    /** A request's failure, until the screen has shown it (then null). */
    val error = MutableLiveData<Throwable?>()

    fun fetchQueueNumber() {
        loading.value = true
        disposables.add(
            apiRepository.getCurrentQueueNumber()
                .subscribeOn(Schedulers.io())
                .doFinally { loading.postValue(false) }
                .subscribe({ queueNumber.postValue(it.data) }, { error.postValue(it) })
        )
    }

    /** The clinics near the position stored for the device, nearest first. */
    fun fetchClinics() {
        val location = preferencesHelper.getDeviceLocation()
        disposables.add(
            apiRepository.getClinics(location?.latitude, location?.longitude)
                .subscribeOn(Schedulers.io())
                .subscribe({ clinics.postValue(it.data ?: emptyList()) }, { error.postValue(it) })
        )
    }

    /** Takes a number in the queue of [clinic]; it becomes the user's [queueNumber]. */
    fun requestQueueNumber(clinic: Clinic) {
        loading.value = true
        disposables.add(
            apiRepository.createQueueNumber(CreateQueueNumberRequest(clinic._id, clinic.currentETATime))
                .subscribeOn(Schedulers.io())
                .doFinally { loading.postValue(false) }
                .subscribe({ response -> response.data?.let { queueNumber.postValue(it) } }, { error.postValue(it) })
        )
    }
}
