package com.garmelin.singsys.dow.utils

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat

/** Text with one part set off from the rest. */
object TextStyler {
    /** [text] with [part] in bold and in the colour [colorRes]. */
    fun styleText(context: Context, part: String, text: String, colorRes: Int): CharSequence {
        val start = text.indexOf(part)
        if (start < 0 || part.isEmpty()) return text
        return SpannableString(text).apply {
            setSpan(StyleSpan(Typeface.BOLD), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, start + part.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
