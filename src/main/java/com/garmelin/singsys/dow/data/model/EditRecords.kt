/*
 * Observable record model for data binding. Each bindable property keeps its own field, seeded
 * from the constructor values, and its setter raises a change notification so bound views refresh.
 * The two date setters also copy into the constructor fields, which validateDateRange and
 * getDisplayDateFormat read. getSortNo maps the 1-based sort onto a string resource array.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.rcPatient.R
import java.util.Date

data class EditRecords(
    val id: String? = null,
    var date: Date? = null,
    var vaccinated: Boolean,
    val sort: Int,
    var previousDoseDate: Date? = null,
    val minRangeDate: Int,
    var reminderTime: String? = null,
    var reminderDate: String? = null
) : BaseObservable() {
    // Setters notify data binding with the generated BR ids of the affected properties.
    @Bindable
    var disabledNoOption: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(17)
        }

    @Bindable
    var dateObservable: Date? = this.date
        set(value) {
            field = value
            this.date = value
            // Id 78 is also raised by the previous-date setter, so bindings on it refresh when
            // either date changes.
            notifyPropertyChanged(78)
            notifyPropertyChanged(19)
        }

    @Bindable
    var previousDoseDateObservable: Date? = this.previousDoseDate
        set(value) {
            field = value
            this.previousDoseDate = value
            notifyPropertyChanged(78)
        }

    @Bindable
    var hasVaccinatedObservable = this.vaccinated
        set(value) {
            field = value
            this.vaccinated = value
            notifyPropertyChanged(29)
        }

    @Bindable
    var hasReminderObservable = reminderDate != null && reminderTime != null
        set(value) {
            field = value
            notifyPropertyChanged(28)
        }

    @Bindable
    var reminderTimeObservable = this.reminderTime
        set(value) {
            field = value
            notifyPropertyChanged(51)
        }

    @Bindable
    var reminderDateObservable = this.reminderDate
        set(value) {
            field = value
            notifyPropertyChanged(50)
        }

    fun getSortNo(context: Context): String {
        val arr = context.resources.getStringArray(R.array.sort_no)
        // sort is 1-based: sort 1 returns arr[0], and a sort below 1 or above the array size
        // throws.
        return arr[this.sort - 1]
    }

    fun getDisplayDateFormat(): String? {
        // Returns null when no date is set.
        return date?.let {
            DateFormatter.formatUserDefault(it)
        }
    }

    val validateDateRange: Boolean
        get() = if (dateObservable != null && previousDoseDate != null) {
            DateFormatter.compare(dateObservable!!, previousDoseDate!!) > 0
        } else false
}
