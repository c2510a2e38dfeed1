package com.garmelin.singsys.dow.utils.extensions

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import com.garmelin.singsys.dow.utils.date.DateFormatter
import java.util.Date

/**
 * Styles a label-and-value line: the value part of the text is set in bold.
 */
object DateFormatter2 {
    fun format(text: String, context: Context, value: String): CharSequence {
        val start = text.lastIndexOf(value)
        if (start < 0 || value.isEmpty()) return text
        return SpannableString(text).apply {
            setSpan(StyleSpan(Typeface.BOLD), start, start + value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /** [text] followed on a new line by [value] in bold (a description and its price). */
    fun combine(text: String, context: Context, value: String): CharSequence =
        format("$text\n$value", context, value)

    /** The same as [combine]. */
    fun buildDescription(text: String, context: Context, value: String): CharSequence =
        combine(text, context, value)
}

fun Date.formatDate(): String = DateFormatter.formatDate(this)

fun Date.formatTime(): String = DateFormatter.formatTime(this)
