/*
 * Holds one specialist appointment as a stored instant plus a separate zone ID. The display
 * strings are derived by shifting that instant into the zone and then formatting it.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.utils.AgeCalculator
import java.util.Date
import java.util.TimeZone

data class SpecialistAppointment(
    val id : String,
    val accountId : String,

    //date with timezone
    val time : Date,
    val timeZone : String,

    val clinicCode : String,
    val visitType : PatientType,
    val type : String,
    val status : String,
    val slotId : String,

    val metaData : SpecialistMetaData,
    val facility : SpecialistFacility
) {
    /**
     * This is recomputed on every read. An unrecognised zone ID makes TimeZone.getTimeZone fall
     * back to GMT, and a null conversion yields an empty string.
     */
    val dateDisplay : String get() {
        val tz = TimeZone.getTimeZone(timeZone)
        val date = AgeCalculator.convertToTimeZone(time, tz)
        return if (date == null) "" else AgeCalculator.format(date, AgeCalculator.DateFormatType.FULL_DATE_MONTH_YEAR_FORMAT.pattern.toString())
    }

    val timeDisplay : String get() {
        val tz = TimeZone.getTimeZone(timeZone)
        val date = AgeCalculator.convertToTimeZone(time, tz)
        return if (date == null) "" else AgeCalculator.format(date, AgeCalculator.DateFormatType.TEMPERATURE_TIME_FORMAT.pattern)
    }
}
