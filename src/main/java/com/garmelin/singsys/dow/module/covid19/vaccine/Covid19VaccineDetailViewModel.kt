package com.garmelin.singsys.dow.module.covid19.vaccine

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.Covid19VaxDetail
import com.garmelin.singsys.dow.data.model.ReferringParams
import com.garmelin.singsys.dow.data.request.Covid19VaccinationSafeCoverResponse
import com.garmelin.singsys.dow.data.request.Covid19VaxRecordRequest
import com.garmelin.singsys.dow.data.request.Covid19VaxResponse
import com.garmelin.singsys.dow.data.request.ScannerCovid19Request
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/**
 * The user's COVID-19 vaccination record and insurance cover, shared by the vaccination screen and
 * its fragments. The fetch and save calls are blocking (run them off the main thread); each keeps
 * what the server answered in [vaccination] or [safeCover].
 */
class Covid19VaccineDetailViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private var referringParams: ReferringParams? = null

    /** The record (detail null when there is none yet) and the vaccine types to choose from. */
    val vaccination = MutableLiveData<Covid19VaxResponse>()

    val safeCover = MutableLiveData<Covid19VaccinationSafeCoverResponse>()

    /** The deep link that opened the screen. */
    fun setReferringParams(params: ReferringParams) {
        referringParams = params
    }

    fun referringParams(): ReferringParams? = referringParams

    fun fetchVaccinationDetail(): Covid19VaxResponse? =
        apiRepository.getCovid19Vaccination().blockingFirst().data?.also { vaccination.postValue(it) }

    /** The cover, null when the user has not registered (kept in [safeCover] either way). */
    fun fetchMySafeCover(): Covid19VaccinationSafeCoverResponse? =
        apiRepository.getCovid19SafeCover().blockingFirst().data.also { safeCover.postValue(it) }

    /**
     * Records a dose at the clinic of [clinicCode] for the patient of the record (the signed-in user
     * when there is no record yet); returns the record as it is now.
     */
    fun scanVaccination(deviceId: String?, clinicCode: String): Covid19VaxDetail? {
        val patient = vaccination.value?.detail?.patient ?: signedInPatient()
        val request = ScannerCovid19Request(deviceId ?: "", clinicCode, patient)
        return apiRepository.scanCovid19Vaccination(request).blockingFirst().data?.also { keep(it) }
    }

    /** Adds or edits the record as the user entered it; returns the record as it is now. */
    fun saveVaccination(request: Covid19VaxRecordRequest): Covid19VaxDetail? =
        apiRepository.saveCovid19Vaccination(request).blockingFirst().data?.also { keep(it) }

    /** The signed-in user, to prefill the record's patient. */
    fun signedInPatient(): Covid19VaxDetail.Patient = preferencesHelper.getUser().let { user ->
        Covid19VaxDetail.Patient(
            id = null, accountId = user._id, isPrimary = true, name = user.name, mobile = user.contact,
            idType = user.idType, idCard = user.idNum, residentialStatus = null, email = user.email,
            gender = user.gender, dob = user.dob, nationality = user.nationality, address = null
        )
    }

    private fun keep(detail: Covid19VaxDetail) {
        vaccination.postValue((vaccination.value ?: Covid19VaxResponse()).copy(detail = detail))
    }
}
