/*
 * Loads the insurance partners on an IO thread and posts the ones not marked hidden to insurances
 * on the main thread. It raises the base loading flag around the request. Whether the notice has
 * been accepted lives in PreferencesHelper: it is read fresh on each access and set by
 * acceptNotice.
 */
package com.garmelin.singsys.dow.module.insurance

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.Insurance
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AppLogger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/** The insurance partners the server lists (hidden ones left out) and the notice shown once before them. */
class InsuranceViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    val insurances = MutableLiveData<List<Insurance>>()

    val hasAcceptedNotice: Boolean
        get() = preferencesHelper.isInsuranceNoticeAccepted()

    fun acceptNotice() = preferencesHelper.setInsuranceNoticeAccepted()

    fun loadInsurances() {
        // The flag is set before subscribing. doFinally clears it whether the request succeeds,
        // fails or is disposed, and a failure is only logged, so insurances keeps its old value.
        loading.value = true
        disposables.add(apiRepository.getInsurances()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.value = false }
            .subscribe({ response -> insurances.value = response.data.filter { it.isHidden != true } },
                { AppLogger.log("Insurance", "Insurances not loaded: $it") }))
    }
}
