package com.garmelin.singsys.dow.module.patientcall

import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.ServiceCallType

/**
 * Which home care services (ambulance, house call, home nursing) the user has already asked for on
 * this device; a service asked for opens its list of providers instead of the request again.
 */
class ServiceCallStatus(private val preferencesHelper: PreferencesHelper) {

    fun hasAmbulanceCall(): Boolean = preferencesHelper.isServiceCalled(ServiceCallType.AMBULANCE.value)

    fun hasHouseCall(): Boolean = preferencesHelper.isServiceCalled(ServiceCallType.HOUSE.value)

    fun hasHomeCall(): Boolean = preferencesHelper.isServiceCalled(ServiceCallType.HOME.value)

    fun setAmbulanceCalled(called: Boolean) = preferencesHelper.setServiceCalled(ServiceCallType.AMBULANCE.value, called)

    fun setHouseCalled(called: Boolean) = preferencesHelper.setServiceCalled(ServiceCallType.HOUSE.value, called)

    fun setHomeCalled(called: Boolean) = preferencesHelper.setServiceCalled(ServiceCallType.HOME.value, called)
}
