package com.garmelin.singsys.dow.utils.date

import com.garmelin.singsys.dow.utils.AppLocale
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Formats the dates of sessions, visits and records for the screen.
 */
object DateFormatter {
    fun formatDate(date: Date?): String = date?.let { formatter("dd MMM yyyy").format(it) } ?: ""

    fun formatTime(date: Date?): String = date?.let { formatter("hh:mm a").format(it) } ?: ""

    /** The date a field shows as "dd MMM yyyy"; null when it is empty or unreadable. */
    fun parseDate(text: String?): Date? = text?.takeIf { it.isNotBlank() }?.let { formatter("dd MMM yyyy").parse(it, java.text.ParsePosition(0)) }

    fun formatUserDefault(date: Date): String = formatter("dd/MM/yyyy").format(date)

    fun getDate(date: Date): String = formatter("EEE, dd MMM yyyy").format(date)

    fun getFormattedTime(date: Date): String = formatter("hh:mm a").format(date)

    fun getDayOfWeek(date: Date): String = formatter("EEEE").format(date)

    fun getMonthForDate(date: Date): String = formatter("MMMM").format(date)

    /** The day of the month with its English ordinal suffix: 1st, 2nd, 3rd, 4th, 11th, 22nd. */
    fun getDateOfMonthWithSuffix(date: Date): String {
        val day = Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_MONTH)
        val suffix = if (day in 11..13) "th" else when (day % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
        return "$day$suffix"
    }

    /** Whole days from [from] to [to]; negative when [to] is earlier. */
    fun daysBetween(from: Date, to: Date): Int =
        TimeUnit.MILLISECONDS.toDays(to.time - from.time).toInt()

    /** Compares the calendar days of two dates, ignoring the time of day. */
    fun compare(first: Date, second: Date): Int = dayOf(first).compareTo(dayOf(second))

    private fun dayOf(date: Date): String = SimpleDateFormat("yyyyMMdd", AppLocale.locale()).format(date)
}

fun formatter(pattern: String): SimpleDateFormat = SimpleDateFormat(pattern, AppLocale.locale())
