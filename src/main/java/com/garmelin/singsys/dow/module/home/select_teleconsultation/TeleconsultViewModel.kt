package com.garmelin.singsys.dow.module.home.select_teleconsultation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.ClinicalRecords
import com.garmelin.singsys.dow.data.model.Config
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AppLogger
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The choice of a teleconsult type: the fees from the config, whether the patient is signed in,
 * and their clinical records (loaded at once for a signed-in patient), which tell whether the
 * health particulars are still to be given.
 */
class TeleconsultViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private val clinicalRecords = MutableLiveData<List<ClinicalRecords>>()

    init {
        if (isLoggedIn()) {
            apiRepository.getClinicalRecords()
                .subscribeOn(Schedulers.io())
                .subscribe({ clinicalRecords.postValue(it.data) }, { AppLogger.e("Clinical records: ${it.message}") })
                .addTo(disposables)
        }
    }

    fun getConfig(): Config? = preferencesHelper.getConfig()

    fun isLoggedIn(): Boolean = !preferencesHelper.getAuthToken().isNullOrEmpty()

    /** Teleconsults are given in Singapore only: a call from a device seen elsewhere is refused. */
    fun isOverseasCallBlocked(): Boolean = true

    /** What the app keeps of the signed-in user. */
    fun getUserInfo(): PreferencesHelper = preferencesHelper

    /** The patient's clinical records, newest first, once loaded. */
    fun getClinicalRecords(): LiveData<List<ClinicalRecords>> = clinicalRecords
}
