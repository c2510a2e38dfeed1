package com.garmelin.singsys.dow.module.health_record.medicine

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.date.DateFormatter
import javax.inject.Inject

/**
 * The user's medicine records, latest prescription first, those of one date of prescription when
 * one is picked; and whether the medicine reminders must be set again.
 */
class MedicineViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    val medicineRecords = MutableLiveData<List<MedicineRecords>>()

    /** The date of prescription picked ("dd MMM yyyy"); empty: every date. */
    val date = MutableLiveData("")

    private var loaded = false
    private var updateReminder = false

    /** The records the list shows: those of the date picked. */
    val recordItems: List<MedicineRecords>
        get() = medicineRecords.value.orEmpty().filter { date.value.isNullOrEmpty() || DateFormatter.formatDate(it.date) == date.value }

    fun loadMedicineRecords() = execute(apiRepository.getMedicineRecords()) {
        loaded = true
        medicineRecords.value = it.data
    }

    fun isFirstLoad() = !loaded

    /** The next load starts afresh, as the first did. */
    fun resetData() {
        loaded = false
    }

    fun shouldUpdateReminder() = updateReminder

    fun setShouldUpdateReminder(update: Boolean) {
        updateReminder = update
    }
}
