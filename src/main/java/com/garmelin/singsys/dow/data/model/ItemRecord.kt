/*
 * A displayable record value with optional unit and second value, plus a warning flag that picks
 * its text colour.
 */
package com.garmelin.singsys.dow.data.model

import android.content.Context

import androidx.core.content.ContextCompat

import com.garmelin.singsys.dow.util.ui.ThemeUtils
import com.rcPatient.R

data class ItemRecord(
    val value: String,
    val unit: String? = "",
    val title: String,
    val isWarning: Boolean,
    val type: String,
    val value2: String = ""
) {
    /**
     * Warnings use R.color.red. Otherwise the colour comes from the app_text_dark theme attribute,
     * resolved through ThemeUtils against the given context.
     */
    fun textWarning(context: Context): Int {
        return ContextCompat.getColor(
            context,
            if (isWarning) R.color.red else ThemeUtils.resolveAttrColor(R.attr.app_text_dark, context)
        )
    }
}
