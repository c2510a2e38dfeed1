package com.garmelin.singsys.dow.module.health_record.medical_reports

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.RecordViewModel
import com.garmelin.singsys.dow.data.model.MedicineData
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.date.DateFormatter
import javax.inject.Inject

/**
 * One medical report: the form that creates or edits it (title, details, date of the report,
 * attachments) and the detail that shows or deletes it.
 */
class MedicalReportViewModel @Inject constructor(apiRepository: ApiRepository) : RecordViewModel(apiRepository) {

    val medicalReportData = MedicineData()

    override val attachmentsField get() = medicalReportData.attatchments

    /** The report shown or edited; null while a new one is written. Setting it shows it. */
    var item: MedicineRecords? = null
        set(value) {
            field = value
            medicalReportData.fileName?.set(value?.fileName)
            medicalReportData.des?.set(value?.description)
            medicalReportData.date?.set(DateFormatter.formatDate(value?.dateOfReport))
            showStoredAttachments(value?.attachment)
        }

    val attachments get() = attachmentsData

    val attachmentList get() = attachmentsData

    /** The report as saved. */
    val medicalReport = MutableLiveData<MedicineRecords>()

    /** Any value: the report has been deleted. */
    val updating = MutableLiveData<Any>()

    fun setmedicalReport(report: MedicineRecords?) {
        item = report
    }

    fun getmedicalReport() = item

    fun initViewState() = showAttachments()

    fun getAttachments() = showAttachments()

    /** Saves the form: a new report, or the one edited. */
    fun saveMedicalReport() {
        val data = medicalReportData
        saveWithAttachments({ urls ->
            apiRepository.saveMedicineRecord(KIND, MedicineRecords(
                _id = item?._id ?: "",
                fileName = data.fileName?.get(),
                description = data.des?.get(),
                dateOfReport = DateFormatter.parseDate(data.date?.get()),
                isHidden = item?.isHidden ?: false,
                isEditable = item?.isEditable ?: true,
                attachment = urls
            ))
        }) { medicalReport.value = it.data }
    }

    /** Deletes the report shown. */
    fun deleteMedicineResponse() {
        val id = item?._id ?: return
        execute(apiRepository.deleteRecord(KIND, id)) { updating.value = it }
    }

    companion object {
        const val KIND = "medical-reports"
    }
}
