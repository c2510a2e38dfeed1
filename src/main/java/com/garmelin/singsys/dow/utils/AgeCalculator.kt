package com.garmelin.singsys.dow.utils

import com.garmelin.singsys.dow.utils.date.DateFormatter
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Dates and durations of the app: parses the server's ISO-8601 UTC times, formats them for the
 * screen in the device's zone and language, and splits durations into calendar units.
 */
object AgeCalculator {

    private const val SERVER_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private const val SERVER_FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    private const val DATE_TIME_FORMAT = "dd MMM yyyy, hh:mm a"
    private const val TIME_FORMAT = "hh:mm a"
    private const val DAYS_IN_YEAR_MONTHS = 12

    enum class Format(val pattern: String) {
        DISPLAY_NORMAL_FORMAT("dd MMM yyyy")
    }

    enum class DateFormatType(val pattern: String) {
        FULL_DATE_MONTH_YEAR_FORMAT("EEEE, dd MMMM yyyy"),
        TEMPERATURE_TIME_FORMAT("hh:mm a")
    }

    fun now(): Date = Date()

    /** Today as "d-MM-yyyy", the date part that opening hours are read with. */
    fun currentDate(): String = SimpleDateFormat("d-MM-yyyy", AppLocale.locale()).format(now())

    /** The instant of a server time; null when it is missing or not in the server's format. */
    fun parseDate(time: String?): Date? {
        if (time.isNullOrBlank()) return null
        for (pattern in arrayOf(SERVER_FORMAT, SERVER_FORMAT_NO_MILLIS)) {
            try {
                return SimpleDateFormat(pattern, Locale.US).apply {
                    timeZone = TimeZone.getTimeZone("UTC")
                }.parse(time)
            } catch (e: ParseException) {
                // try the next pattern
            }
        }
        return null
    }

    /** Milliseconds of a server time; a missing or unreadable one counts as now. */
    fun parseMillis(time: String?): Long = parseDate(time)?.time ?: now().time

    fun format(date: Date, pattern: String): String =
        SimpleDateFormat(pattern, AppLocale.locale()).format(date)

    /** A server time as "dd MMM yyyy HH:mm", in the device's zone when [local] is set, else UTC. */
    fun toServerFormat(time: String?, local: Boolean = false): String? =
        parseDate(time)?.let { formatIn(it, "dd MMM yyyy HH:mm", local) }

    /** As [toServerFormat] with a comma after the date; only the date when [withTime] is false. */
    fun toServerFormatWithComma(time: String?, local: Boolean, withTime: Boolean): String? =
        parseDate(time)?.let { formatIn(it, if (withTime) "dd MMM yyyy, HH:mm" else "dd MMM yyyy", local) }

    /** A server time as "dd MMM yyyy, hh:mm a"; "" when it is missing or unreadable. */
    fun formatDateTime(time: String?, local: Boolean): String =
        parseDate(time)?.let { formatIn(it, DATE_TIME_FORMAT, local) } ?: ""

    /** A server time as "date, time" for a reminder's schedule; null when unreadable. */
    fun formatSchedule(time: String?, local: Boolean): String? =
        parseDate(time)?.let { formatIn(it, DATE_TIME_FORMAT, local) }

    fun formatDate(time: String, local: Boolean, format: Format): String =
        parseDate(time)?.let { formatIn(it, format.pattern, local) } ?: ""

    fun formatTime(date: Date): String = format(date, TIME_FORMAT)

    /** [calendar]'s instant as the server writes times (ISO-8601, UTC). */
    fun formatDate(calendar: Calendar): String =
        SimpleDateFormat(SERVER_FORMAT, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(calendar.time)

    /** The wall-clock time that [date] shows in [zone], as a Date read in the device's zone. */
    fun convertToTimeZone(date: Date?, zone: TimeZone): Date? {
        if (date == null) return null
        val target = SimpleDateFormat(SERVER_FORMAT, Locale.US).apply { timeZone = zone }.format(date)
        return SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(target)
    }

    private fun formatIn(date: Date, pattern: String, local: Boolean): String =
        SimpleDateFormat(pattern, AppLocale.locale()).apply {
            if (!local) timeZone = TimeZone.getTimeZone("UTC")
        }.format(date)

    fun yearsOf(millis: Long, daysInMonth: Int): Int =
        (TimeUnit.MILLISECONDS.toDays(millis) / (daysInMonth * DAYS_IN_YEAR_MONTHS)).toInt()

    fun yearsToMillis(years: Int, daysInMonth: Int): Long =
        TimeUnit.DAYS.toMillis(years.toLong() * daysInMonth * DAYS_IN_YEAR_MONTHS)

    fun monthsOf(millis: Long, daysInMonth: Int): Int =
        (TimeUnit.MILLISECONDS.toDays(millis) / daysInMonth).toInt()

    fun monthsToMillis(months: Int, daysInMonth: Int): Long =
        TimeUnit.DAYS.toMillis(months.toLong() * daysInMonth)

    fun daysOf(millis: Long): Int = TimeUnit.MILLISECONDS.toDays(millis).toInt()

    fun daysToMillis(days: Int): Long = TimeUnit.DAYS.toMillis(days.toLong())

    fun hoursOf(millis: Long): Int = TimeUnit.MILLISECONDS.toHours(millis).toInt()

    fun hoursToMillis(hours: Int): Long = TimeUnit.HOURS.toMillis(hours.toLong())

    fun minutesOf(millis: Long): Int = TimeUnit.MILLISECONDS.toMinutes(millis).toInt()

    fun minutesToMillis(minutes: Int): Long = TimeUnit.MINUTES.toMillis(minutes.toLong())

    fun secondsOf(millis: Long): Int = TimeUnit.MILLISECONDS.toSeconds(millis).toInt()

    /** Full years from a "yyyy-MM-dd" (or server-format) birth date to today; 0 when unreadable. */
    fun ageOf(dob: String): Int {
        val birth = parseDate(dob) ?: try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dob)
        } catch (e: ParseException) {
            null
        } ?: return 0
        val born = Calendar.getInstance().apply { time = birth }
        val today = Calendar.getInstance()
        var age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR)
        if (today.get(Calendar.MONTH) * 100 + today.get(Calendar.DAY_OF_MONTH) <
            born.get(Calendar.MONTH) * 100 + born.get(Calendar.DAY_OF_MONTH)) age--
        return maxOf(age, 0)
    }

    /**
     * The last day of a reminder that rings on [numberDays] days from [startDate] ("dd MMM yyyy"),
     * counting only the weekdays named in [days] (short day names joined by ", "); "" when the
     * start or the number is unreadable.
     */
    fun calculate(startDate: String, numberDays: String, days: String): String {
        val day = Calendar.getInstance().apply { time = DateFormatter.parseDate(startDate) ?: return "" }
        var left = numberDays.toIntOrNull()?.takeIf { it > 0 } ?: return ""
        val names = DateFormatSymbols(AppLocale.locale()).shortWeekdays
        val weekdays = days.split(", ").map { label -> names.indexOfFirst { it.equals(label, true) } }
            .filter { it > 0 }.ifEmpty { (1..7).toList() }
        while (true) {
            if (day.get(Calendar.DAY_OF_WEEK) in weekdays && --left == 0) return DateFormatter.formatDate(day.time)
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
    }
}

/** The age for a birth date, as the text that profiles and analytics show; "" without a date. */
fun calculate(dob: String): String = if (dob.isBlank()) "" else AgeCalculator.ageOf(dob).toString()
