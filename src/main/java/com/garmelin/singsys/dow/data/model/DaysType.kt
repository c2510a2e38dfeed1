/*
 * Pairs each weekday, Monday to Sunday, with a display string resource and its lowercase full
 * name.
 */
package com.garmelin.singsys.dow.data.model

import com.rcPatient.R

enum class DaysType(val displayRes: Int, val value: String) {
    MON(R.string.day_mon, "monday"),
    TUE(R.string.day_tue, "tuesday"),
    WED(R.string.day_wed, "wednesday"),
    THU(R.string.day_thu, "thursday"),
    FRI(R.string.day_fri, "friday"),
    SAT(R.string.day_sat, "saturday"),
    SUN(R.string.day_sun, "sunday")
}
