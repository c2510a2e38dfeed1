package com.garmelin.singsys.dow.module.patientcall

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.ServiceCall
import com.garmelin.singsys.dow.data.model.ServiceCallType
import com.garmelin.singsys.dow.data.request.CallServiceRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * A home care service (ambulance, house call, home nursing): its charge from the server's config,
 * the providers to phone for it, and the record that the user called one.
 */
class PatientCallViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /** The providers of the service last loaded; empty until they arrive. */
    var serviceCalls: List<ServiceCall> = emptyList()
        private set

    /** Gets the providers each time they are loaded. */
    val callsLiveData = MutableLiveData<List<ServiceCall>>()

    private val callStatus = ServiceCallStatus(preferencesHelper)

    fun getCallStatus(): ServiceCallStatus = callStatus

    /** The service's charge as the config gives it ("20"); "0" before the config is loaded. */
    fun getCharge(type: ServiceCallType): String {
        val config = preferencesHelper.getConfig() ?: return "0"
        return when (type) {
            ServiceCallType.AMBULANCE -> config.ambulanceCallCharge
            ServiceCallType.HOUSE -> config.houseCallCharge
            ServiceCallType.HOME -> config.nurseCallCharge
        }.toString()
    }

    fun isLoggedIn(): Boolean = !preferencesHelper.getAuthToken().isNullOrEmpty()

    /** Loads the providers of the service [type]. */
    fun setType(type: ServiceCallType) {
        loading.value = true
        disposables.add(apiRepository.getServiceCalls(type.value)
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                serviceCalls = response.data
                callsLiveData.postValue(serviceCalls)
                loading.postValue(false)
            }, {
                serviceCalls = emptyList()
                callsLiveData.postValue(serviceCalls)
                loading.postValue(false)
            }))
    }

    /** Tells the server the user is calling the provider [serviceCallId]. */
    fun markCalled(serviceCallId: String) {
        disposables.add(apiRepository.callService(CallServiceRequest(serviceCallId, preferencesHelper.getUser()._id))
            .subscribeOn(Schedulers.io())
            .subscribe({}, {}))
    }
}
