package com.garmelin.singsys.dow.module.video_call.select_preference_call

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.ClinicGroup
import com.garmelin.singsys.dow.data.model.ClinicalRecords
import com.garmelin.singsys.dow.data.model.Config
import com.garmelin.singsys.dow.data.model.SessionInApp
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.AppLogger
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Whom the patient calls: the day fee from the config, whether they are signed in, and their
 * profile and clinical records, which decide the pages to fill before the call.
 */
class SelectPreferenceViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private val session = MutableLiveData<SessionInApp>()
    private val clinicGroups = MutableLiveData<List<ClinicGroup>>()
    private val user = MutableLiveData<User>()
    private val clinicalRecords = MutableLiveData<List<ClinicalRecords>>()

    fun getConfig(): Config? = preferencesHelper.getConfig()

    fun isLoggedIn(): Boolean = !preferencesHelper.getAuthToken().isNullOrEmpty()

    /** Teleconsults are given in Singapore only: a call from a device seen elsewhere is refused. */
    fun isRestrictedToSingapore(): Boolean = true

    /** Loads the patient's clinical records, which tell whether the particulars are still due. */
    fun loadData() {
        apiRepository.getClinicalRecords()
            .subscribeOn(Schedulers.io())
            .subscribe({ clinicalRecords.postValue(it.data) }, { AppLogger.e("Clinical records: ${it.message}") })
            .addTo(disposables)
    }

    /** A call session asked for from this screen. */
    fun getSessionLiveData(): LiveData<SessionInApp> = session

    /** The clinic groups of the patient's company, to pick one from. */
    fun getClinicGroupsLiveData(): LiveData<List<ClinicGroup>> = clinicGroups

    /** A change of the patient's profile. */
    fun getUserLiveData(): LiveData<User> = user

    /** The patient's clinical records, newest first, once loaded. */
    fun getClinicalRecordsLiveData(): LiveData<List<ClinicalRecords>> = clinicalRecords

    fun getPreferencesHelper(): PreferencesHelper = preferencesHelper
}
