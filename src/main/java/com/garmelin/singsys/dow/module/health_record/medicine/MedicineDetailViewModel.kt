package com.garmelin.singsys.dow.module.health_record.medicine

import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.garmelin.singsys.dow.base.RecordViewModel
import com.garmelin.singsys.dow.data.model.FrequencyMedicine
import com.garmelin.singsys.dow.data.model.MedicineData
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.data.model.ReminderMedicine
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.rcPatient.R
import okhttp3.ResponseBody
import javax.inject.Inject

/**
 * One medicine record: the form that creates or edits it (name, type, date of prescription,
 * quantity, description, the reminder schedule with its times and dosages, attachments) and the
 * detail that shows or deletes it.
 */
class MedicineDetailViewModel @Inject constructor(apiRepository: ApiRepository, private val context: Context) :
    RecordViewModel(apiRepository) {

    val medicineData = MedicineData()

    /** The record shown or edited; null while a new one is made. */
    var records: MedicineRecords? = null
        private set

    val medicineRecord: MedicineRecords? get() = records

    override val attachmentsField get() = medicineData.attatchments

    val attachmentsLiveData get() = attachmentsData

    /** The record as saved. */
    val medicineSaved = MutableLiveData<MedicineRecords>()

    val deleteResult = MutableLiveData<ResponseBody>()

    /** Shows [record] (none: an empty form) in the form and the detail. */
    fun setRecords(record: MedicineRecords?) {
        records = record
        val reminder = record?.reminder
        medicineData.apply {
            fileName?.set(record?.fileName)
            dosage?.set(record?.dosage)
            quantity?.set(record?.quantity)
            des?.set(record?.description)
            date?.set(DateFormatter.formatDate(record?.date))
            hasReminder.set(record?.hasReminder == true)
            isContinuous.set(reminder?.reminderType != DURATION)
            startDate?.set(DateFormatter.formatDate(reminder?.startDate))
            endDate?.set(DateFormatter.formatDate(reminder?.endDate))
            numberDays?.set(reminder?.numberDays)
            weekdays?.set(reminder?.convertWeekdaysServerToDisplay(context)?.takeIf { it.isNotEmpty() }
                ?.let { if (it.size == 7) context.getString(R.string.every_day) else it.joinToString(", ") })
            frequencies?.set(reminder?.frequencies.orEmpty().map { it.copy() }.toMutableList())
            numberReminderFrequencies.set(frequencies?.get()?.size ?: 0)
        }
        showStoredAttachments(record?.attachment)
    }

    /** The same as [setRecords]. */
    fun loadMedicine(record: MedicineRecords?) = setRecords(record)

    fun initData() = showAttachments()

    fun loadFrequencies() = showAttachments()

    /** One row of time and dosage for each reminder of the day chosen; rows kept keep their values. */
    fun updateReminderTimes() {
        val rows = medicineData.frequencies?.get() ?: return
        val count = medicineData.numberReminderFrequencies.get() ?: 0
        while (rows.size > count) rows.removeAt(rows.size - 1)
        while (rows.size < count) rows.add(FrequencyMedicine("00:00", ""))
    }

    /** Saves the form: a new record, or the one edited. */
    fun submit() {
        val data = medicineData
        val continuous = data.isContinuous.get() == true
        val reminder = ReminderMedicine(
            _id = records?.reminder?._id ?: "",
            reminderType = if (continuous) CONTINUOUS else DURATION,
            startDate = DateFormatter.parseDate(data.startDate?.get()),
            endDate = if (continuous) null else DateFormatter.parseDate(data.endDate?.get()),
            numberDays = if (continuous) null else data.numberDays?.get(),
            weekdays = data.convertWeekdaysDisplayToServer(context),
            frequencies = data.frequencies?.get().orEmpty().toMutableList()
        ).takeIf { data.hasReminder.get() }
        saveWithAttachments({ urls ->
            apiRepository.saveMedicineRecord(KIND, MedicineRecords(
                _id = records?._id ?: "",
                fileName = data.fileName?.get(),
                quantity = data.quantity?.get(),
                dosage = data.dosage?.get(),
                date = DateFormatter.parseDate(data.date?.get()),
                description = data.des?.get(),
                isHidden = records?.isHidden ?: false,
                isEditable = records?.isEditable ?: true,
                attachment = urls,
                hasReminder = reminder != null,
                reminder = reminder
            ))
        }) { medicineSaved.value = it.data }
    }

    /** Tells the medicine list that the reminders have changed, so it sets them again. */
    fun notifySaved(context: Context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(UPDATE_REMINDER))
    }

    fun deleteMedicine() {
        val id = records?._id ?: return
        execute(apiRepository.deleteRecord(KIND, id)) { deleteResult.value = it }
    }

    companion object {
        const val KIND = "medicine-records"
        const val UPDATE_REMINDER = "UPDATE_REMINDER"
        private const val CONTINUOUS = "continuous"
        private const val DURATION = "duration"
    }
}
