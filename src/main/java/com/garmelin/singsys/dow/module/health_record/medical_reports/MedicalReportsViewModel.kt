package com.garmelin.singsys.dow.module.health_record.medical_reports

import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.MedicineRecords
import com.garmelin.singsys.dow.data.model.Pagination
import com.garmelin.singsys.dow.repository.ApiRepository
import com.garmelin.singsys.dow.utils.date.DateFormatter
import javax.inject.Inject

/**
 * The user's medical reports, latest report first, loaded a page at a time; those of one date of
 * report when one is picked.
 */
class MedicalReportsViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    private val records = mutableListOf<MedicineRecords>()
    private var page = 0
    private var pagination = Pagination(canNext = true)

    /** The page last loaded, until the date picked changes. */
    private var newPage: List<MedicineRecords>? = null

    /** Each page as it comes. */
    val medicalReportRecord = MutableLiveData<List<MedicineRecords>>()

    /** Whether a page is being loaded. */
    val isBusy = MutableLiveData(false)

    /** The date of report picked ("dd MMM yyyy"); empty: every date. The list shows them all again when it changes. */
    val date = object : MutableLiveData<String>("") {
        override fun setValue(value: String?) {
            newPage = null
            super.setValue(value)
        }
    }

    /** True until the first page has come. */
    val isFirstTime get() = page == 0

    fun hasNext() = pagination.canNext

    /** Starts again from the first page. */
    fun firstPage() {
        records.clear()
        newPage = null
        page = 0
        pagination = Pagination(canNext = true)
    }

    fun fetchData() {
        isBusy.value = true
        execute(apiRepository.getMedicalReports(page + 1, PAGE_SIZE).doFinally { isBusy.postValue(false) }) {
            page++
            pagination = it.pagination ?: Pagination()
            records.addAll(it.data)
            newPage = it.data
            medicalReportRecord.value = it.data
        }
    }

    fun fetchNextPage() = fetchData()

    /**
     * The reports of the date picked that the list is to add: those of the page just loaded, or
     * all those loaded once the date has changed.
     */
    fun getMedicalReportRecords(): List<MedicineRecords> = (newPage ?: records).filter(::ofDate)

    private fun ofDate(record: MedicineRecords) = date.value.isNullOrEmpty() || DateFormatter.formatDate(record.dateOfReport) == date.value

    companion object {
        const val PAGE_SIZE = 10
    }
}
