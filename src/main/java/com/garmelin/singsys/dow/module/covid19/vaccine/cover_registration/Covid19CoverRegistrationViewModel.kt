package com.garmelin.singsys.dow.module.covid19.vaccine.cover_registration

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.data.request.Covid19CoverRequest
import com.garmelin.singsys.dow.data.request.Covid19CoverResponse
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/** Registers the user for the COVID-19 vaccination insurance cover. */
class Covid19CoverRegistrationViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    /** The signed-in user, whose details prefill the form. */
    fun user(): User = preferencesHelper.getUser()

    /** Blocking: whether the server found the user eligible, and why not. */
    fun register(request: Covid19CoverRequest): Covid19CoverResponse? =
        apiRepository.registerCovid19Cover(request).blockingFirst().data
}
