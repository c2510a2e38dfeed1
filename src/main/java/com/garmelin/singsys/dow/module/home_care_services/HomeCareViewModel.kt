package com.garmelin.singsys.dow.module.home_care_services

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.module.patientcall.ServiceCallStatus
import javax.inject.Inject

/** The home care services screen: which services the user has already asked for. */
class HomeCareViewModel @Inject constructor(preferencesHelper: PreferencesHelper) : BaseViewModel() {

    val status = ServiceCallStatus(preferencesHelper)
}
