package com.garmelin.singsys.dow.module.health_record.clinic_visits

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.RecordViewModel
import com.garmelin.singsys.dow.data.model.ClinicVisit
import com.garmelin.singsys.dow.data.model.ClinicVisitData
import com.garmelin.singsys.dow.data.model.SessionType
import com.garmelin.singsys.dow.data.model.Speciality
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.garmelin.singsys.dow.utils.date.formatter
import okhttp3.ResponseBody
import java.text.ParsePosition
import javax.inject.Inject

/**
 * The user's clinic visits: the lists of those through the app and of the others the user keeps,
 * the form that adds or edits one of the others (clinic, doctor, type, speciality, date and time,
 * diagnosis, attachments) and its detail, which shows or deletes it.
 */
class ClinicVisitViewModel @Inject constructor(apiRepository: ApiRepository, private val context: Context) :
    RecordViewModel(apiRepository) {

    val clinicVisitData = ClinicVisitData()

    /** The visit shown or edited; null while a new one is written. */
    var clinicVisit: ClinicVisit? = null
        private set

    override val attachmentsField get() = clinicVisitData.attatchments

    val attachmentsLiveData get() = attachmentsData

    private val specialities = MutableLiveData<List<Speciality>>()
    private val saveResult = MutableLiveData<ClinicVisit>()
    val deleteResult = MutableLiveData<ResponseBody>()

    /** The lists of visits by source: [APP] (through the app) and [OTHERS]. */
    val visits = mapOf(APP to MutableLiveData<List<ClinicVisit>>(), OTHERS to MutableLiveData<List<ClinicVisit>>())

    /** The date of visit picked for the others ("dd MMM yyyy"); empty: every date. */
    val date = MutableLiveData("")

    fun loadVisits(source: String) = execute(apiRepository.getClinicVisits(source)) { visits.getValue(source).value = it.data }

    /** Shows [item] (none: an empty form) in the form and the detail. */
    fun initialize(item: ClinicVisit?) {
        clinicVisit = item
        clinicVisitData.apply {
            clinic.set(item?.clinic)
            provider.set(item?.provider)
            typeOfConsult.set(SessionType.values().find { it.value == item?.typeOfConsult }?.let { context.getString(it.displayRes) } ?: item?.typeOfConsult)
            specialty.set(item?.specialty)
            date.set(DateFormatter.formatDate(item?.dateOfVisit))
            time.set(DateFormatter.formatTime(item?.timeOfVisit))
            diagnosis.set(item?.diagnosis)
            description.set(item?.description)
        }
        showStoredAttachments(item?.attachment)
    }

    /** The same as [initialize]. */
    fun updateClinicVisit(item: ClinicVisit?) = initialize(item)

    fun loadData() = showAttachments()

    fun attachmentsData(): LiveData<List<com.garmelin.singsys.dow.api.model.Attachment>> = attachmentsData

    fun fetchSpecialities() = execute(apiRepository.getSpecialities()) { specialities.value = it.data.orEmpty() }

    fun specialitiesData(): LiveData<List<Speciality>> = specialities

    fun specialities(): List<Speciality> = specialities.value.orEmpty()

    fun saveResultData(): LiveData<ClinicVisit> = saveResult

    /** Saves the form: a new visit, or the one edited. */
    fun submit() {
        val data = clinicVisitData
        val label = data.typeOfConsult.get()
        val visit = ClinicVisit(
            _id = clinicVisit?._id ?: "",
            provider = data.provider.get(),
            clinic = data.clinic.get(),
            typeOfConsult = SessionType.values().find { context.getString(it.displayRes) == label }?.value ?: label,
            dateOfVisit = DateFormatter.parseDate(data.date.get()),
            timeOfVisit = data.time.get()?.takeIf { it.isNotBlank() }
                ?.let { formatter("dd MMM yyyy hh:mm a").parse("${data.date.get()} $it", ParsePosition(0)) },
            diagnosis = data.diagnosis.get(),
            description = data.description.get(),
            specialty = data.specialty.get(),
            isHidden = clinicVisit?.isHidden ?: false
        )
        saveWithAttachments({ urls -> apiRepository.saveClinicVisit(visit.copy(attachment = urls)) }) { saveResult.value = it.data }
    }

    fun deleteClinicVisit() {
        val id = clinicVisit?._id ?: return
        execute(apiRepository.deleteRecord(KIND, id)) { deleteResult.value = it }
    }

    /** Shows the visit again as the server holds it now. */
    fun reloadClinicVisit() {
        val id = clinicVisit?._id ?: return
        execute(apiRepository.getClinicVisit(id)) { initialize(it.data) }
    }

    companion object {
        const val KIND = "clinic-visits"
        const val APP = "app"
        const val OTHERS = "others"
    }
}
