package com.garmelin.singsys.dow.component.new_design_component.input_otp

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

/**
 * One cell of an OTPInputSession: shows one character of the code in the given style. The
 * highlighted cell is the one the next character goes in, so it is shown empty and marked.
 */
class OtpCell(context: Context, private val style: OtpStyle) : AppCompatTextView(context) {

    fun setup() {
        layoutParams = LinearLayout.LayoutParams(
            style.cellWidth.takeIf { it > 0 } ?: LinearLayout.LayoutParams.WRAP_CONTENT,
            style.cellHeight.takeIf { it > 0 } ?: LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { marginEnd = style.cellSpacing }
        gravity = Gravity.CENTER
        minEms = 2
        setBackgroundResource(style.normalBackground)
        if (style.textSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize.toFloat())
        if (style.textTypeface != 0) typeface = ResourcesCompat.getFont(context, style.textTypeface)
        clearHighlight()
    }

    fun setValue(value: String) {
        text = value
    }

    fun highlight() {
        text = ""
        isSelected = true
        setTextColor(ContextCompat.getColor(context, style.highlightTextColor))
    }

    fun clearHighlight() {
        isSelected = false
        setTextColor(ContextCompat.getColor(context, style.textColor))
    }
}
