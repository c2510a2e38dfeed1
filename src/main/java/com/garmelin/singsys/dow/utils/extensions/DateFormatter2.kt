package com.garmelin.singsys.dow.utils.extensions

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import com.garmelin.singsys.dow.utils.AgeCalculator
import com.garmelin.singsys.dow.utils.date.DateFormatter
import java.util.Calendar
import java.util.Date

/**
 * Styles a label-and-value line: the value part of the text is set in bold.
 */
object DateFormatter2 {
    /** [text] with every occurrence of [part] in bold. */
    fun highlight(text: String, part: String): CharSequence {
        if (part.isEmpty()) return text
        return SpannableString(text).apply {
            var start = text.indexOf(part)
            while (start >= 0) {
                setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = text.indexOf(part, start + part.length)
            }
        }
    }

    fun format(text: String, context: Context, value: String): CharSequence {
        val start = text.lastIndexOf(value)
        if (start < 0 || value.isEmpty()) return text
        return SpannableString(text).apply {
            setSpan(StyleSpan(Typeface.BOLD), start, start + value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** Text a form field takes: something besides spaces, and no control characters or emoji. */
    fun isValidText(text: String): Boolean =
        text.isNotBlank() && text.none { Character.isISOControl(it) || Character.isSurrogate(it) }

    /** A phone number: digits (spaces allowed between them), 8 to 15 of them, an optional leading +. */
    fun isValidPhone(text: String): Boolean =
        Regex("^\\+?[0-9 ]+$").matches(text.trim()) && text.count { it.isDigit() } in 8..15
    /** [text] followed on a new line by [value] in bold (a description and its price). */
    fun combine(text: String, context: Context, value: String): CharSequence =
        format("$text\n$value", context, value)

    /** The same as [combine]. */
    fun buildDescription(text: String, context: Context, value: String): CharSequence =
        combine(text, context, value)

    /** A password the app accepts: at least 8 characters, with a letter and a digit. */
    fun isPasswordValid(password: String): Boolean =
        password.length >= 8 && password.any { it.isLetter() } && password.any { it.isDigit() }
}

fun Date.formatDate(): String = DateFormatter.formatDate(this)

/** The same as [formatDate]. */
fun Date.format(): String = DateFormatter.formatDate(this)

/** The same as [formatDate]. */
fun Date.toDisplayDate(): String = DateFormatter.formatDate(this)

fun Date.formatTime(): String = DateFormatter.formatTime(this)

/** The calendar's instant as the server writes times. */
fun Calendar.formatDate(): String = AgeCalculator.formatDate(this)
