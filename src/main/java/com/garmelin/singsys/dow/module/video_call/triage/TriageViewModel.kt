package com.garmelin.singsys.dow.module.video_call.triage

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.SessionInApp
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.data.request.CallAnyDoctorRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/** The triage answers, sent with the patient's request for a call. */
class TriageViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    fun getUser(): User = preferencesHelper.getUser()

    /** The chronic conditions a chronic teleconsult can be for, from the config. */
    fun getChronicIllnessTypes(): List<String> = preferencesHelper.getConfig()?.chronicIllnessTypes ?: emptyList()

    /** Asks for the call (blocking); the answer is the session the server searches a doctor for. */
    fun requestCall(request: CallAnyDoctorRequest): SessionInApp = apiRepository.callAnyDoctor(request).blockingFirst().data
}
