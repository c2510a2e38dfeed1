package com.garmelin.singsys.dow.module.health_record.personal_record

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.ClinicalRecords
import com.garmelin.singsys.dow.data.model.NonClinicalRecords
import com.garmelin.singsys.dow.data.model.User
import com.garmelin.singsys.dow.data.request.ClinicRecordRequest
import com.garmelin.singsys.dow.data.request.UpdateClinicalReadingRequest
import com.garmelin.singsys.dow.data.request.UpdateNonClinicalReadingRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/**
 * The signed-in user's personal records: the clinical ones (readings and health information) and
 * the non-clinical ones, newest first, and their updates. Shared by the records screen's tabs and
 * used by each update screen.
 */
class ClinicalReadingsViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private val clinicalRecords = MutableLiveData<List<ClinicalRecords>>()
    private val nonClinicalRecords = MutableLiveData<List<NonClinicalRecords>>()

    /** Set once the server has kept an update. */
    val saveSuccess = MutableLiveData<Unit>()

    fun getClinicalRecordsLiveData(): LiveData<List<ClinicalRecords>> = clinicalRecords

    fun getNonClinicalRecordsLiveData(): LiveData<List<NonClinicalRecords>> = nonClinicalRecords

    /** The same as [saveSuccess]. */
    fun getSaveResult(): LiveData<Unit> = saveSuccess

    /** The same as [saveSuccess]. */
    fun updateSuccess(): LiveData<Unit> = saveSuccess

    fun getCurrentUser(): User = preferencesHelper.getUser()

    /** The same as [getCurrentUser]. */
    fun getPatientInfo(): User = getCurrentUser()

    /** The same as [getCurrentUser]. */
    fun currentPatient(): User = getCurrentUser()

    /** Loads the user's clinical records; the server keeps one list a user, so [filter] is not sent. */
    fun loadRecords(@Suppress("UNUSED_PARAMETER") filter: String) =
        execute(apiRepository.getClinicalRecords()) { clinicalRecords.value = it.data }

    fun loadNonClinicalRecords() =
        execute(apiRepository.getNonClinicalRecords()) { nonClinicalRecords.value = it.data }

    /** Saves the health information. */
    fun updateRecords(request: ClinicRecordRequest) =
        execute(apiRepository.saveClinicalRecord(request)) { saveSuccess.value = Unit }

    fun saveClinicalReadings(request: UpdateClinicalReadingRequest) =
        execute(apiRepository.saveClinicalReadings(request)) { saveSuccess.value = Unit }

    fun updateNonClinicalReading(request: UpdateNonClinicalReadingRequest) =
        execute(apiRepository.saveNonClinicalReadings(request)) { saveSuccess.value = Unit }
}
