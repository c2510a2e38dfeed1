/*
 * Seven weekdays from Monday, each mapped to a short display label.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context
import com.rcPatient.R

enum class DayInWeek {
    MONDAY,
    TUESDAY,
    WEDNESDAY,
    THURSDAY,
    FRIDAY,
    SATURDAY,
    SUNDAY;

    fun getShortType(context: Context): String {
        val typeArray = context.resources.getStringArray(R.array.day_in_week)
        // The index is the ordinal (MONDAY is 0), so the array must start at Monday.
        return typeArray[ordinal]
    }
}
