/*
 * Splits a span of milliseconds into years, months, days, hours, minutes and seconds.
 * AgeCalculator does each conversion, and months are counted as 30 days.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.utils.AgeCalculator

data class TimeElapsed(private val mill: Long) {
    companion object {
        private const val COMMON_DAY_COUNT_IN_MONTH = 30
    }

    /**
     * All six fields stay 0 until startFromYear runs, and only this class can set them.
     */
    var year = 0
        private set
    var month = 0
        private set
    var day = 0
        private set
    var hour = 0
        private set
    var min = 0
        private set
    var sec = 0
        private set

    /**
     * Each step subtracts the millis of the units already taken, so every field holds only the
     * remainder below the next larger unit.
     */
    fun startFromYear() {
        var millis = mill
        year = AgeCalculator.yearsOf(millis, COMMON_DAY_COUNT_IN_MONTH)

        // years to millis
        millis -= AgeCalculator.yearsToMillis(year, COMMON_DAY_COUNT_IN_MONTH)
        month = AgeCalculator.monthsOf(millis, COMMON_DAY_COUNT_IN_MONTH)

        // month to millis
        millis -= AgeCalculator.monthsToMillis(month, COMMON_DAY_COUNT_IN_MONTH)
        day = AgeCalculator.daysOf(millis)

        millis -= AgeCalculator.daysToMillis(day)
        hour = AgeCalculator.hoursOf(millis)

        millis -= AgeCalculator.hoursToMillis(hour)
        min = AgeCalculator.minutesOf(millis)

        millis -= AgeCalculator.minutesToMillis(min)
        sec = AgeCalculator.secondsOf(millis)

    }
}
