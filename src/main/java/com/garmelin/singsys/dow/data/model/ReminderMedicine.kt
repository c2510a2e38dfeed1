/*
 * Parcelable model of a medicine reminder. It holds a schedule type that defaults to continuous,
 * optional start and end dates, a day count, weekday values as the server stores them, and
 * frequency entries. convertWeekdaysServerToDisplay turns those weekday values into localized
 * labels by searching the label-to-value map from buildMapDays, which needs a Context to read
 * string resources.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.util.Date

@Parcelize
data class ReminderMedicine(

    val _id: String = "",
    var reminderType: String = "continuous",
    var startDate: Date? = null,
    var endDate: Date? = null,
    var numberDays: String? = null,
    var weekdays: MutableList<String>? = mutableListOf(),
    var frequencies: MutableList<FrequencyMedicine> = mutableListOf()

) : Parcelable {

    /**
     * Returns labels in the order of weekdays, and null or empty weekdays give an empty list.
     */
    fun convertWeekdaysServerToDisplay(context: Context): MutableList<String> {
        val listWeekday = mutableListOf<String>()

        val mapDays = buildMapDays(context)

        this.weekdays?.apply {
            if (size > 0)
                for (weekdayServer in this)
                    // Values compare ignoring case, and a value with no matching entry is skipped,
                    // so the result can be shorter than weekdays.
                    mapDays.filter { (_, value) -> value.equals(weekdayServer, true) }
                        .entries
                        .firstOrNull()?.also {
                            listWeekday.add(it.key)
                        }
        }

        return listWeekday
    }

    companion object {
        // Maps each localized day label to its server value
        fun buildMapDays(context: Context): HashMap<String, String> {
            // If two localized labels are the same string, the later put replaces the earlier one.
            val listDays = HashMap<String, String>()
            listDays[context.getString(DaysType.MON.displayRes)] = DaysType.MON.value
            listDays[context.getString(DaysType.TUE.displayRes)] = DaysType.TUE.value
            listDays[context.getString(DaysType.WED.displayRes)] = DaysType.WED.value
            listDays[context.getString(DaysType.THU.displayRes)] = DaysType.THU.value
            listDays[context.getString(DaysType.FRI.displayRes)] = DaysType.FRI.value
            listDays[context.getString(DaysType.SAT.displayRes)] = DaysType.SAT.value
            listDays[context.getString(DaysType.SUN.displayRes)] = DaysType.SUN.value
            return listDays
        }
    }

}
