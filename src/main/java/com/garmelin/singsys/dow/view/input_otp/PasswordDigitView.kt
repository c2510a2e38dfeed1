package com.garmelin.singsys.dow.view.input_otp

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * One box of a [PasswordInputView]: the digit (or its mask) over a line that shows whether the box
 * is the one being typed into.
 */
class PasswordDigitView(context: Context) : LinearLayout(context) {

    private val charView = TextView(context)
    private val line = View(context)
    private var activeColor = Color.BLACK
    private var inactiveColor = Color.LTGRAY
    private var error = false

    /** The digit or mask shown now. */
    val char: CharSequence get() = charView.text

    fun setColors(active: Int, inactive: Int) {
        activeColor = active
        inactiveColor = inactive
    }

    fun setup() {
        orientation = VERTICAL
        val density = resources.displayMetrics.density
        layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = (4 * density).toInt()
            marginEnd = (4 * density).toInt()
        }
        charView.gravity = Gravity.CENTER
        charView.textSize = 22f
        addView(charView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(line, LayoutParams(LayoutParams.MATCH_PARENT, (2 * density).toInt()))
        unfocus()
    }

    fun setChar(value: String) {
        error = false
        charView.text = value
    }

    fun focus() = paintLine(activeColor)

    fun unfocus() = paintLine(inactiveColor)

    fun setLineVisibility(visibility: Int) {
        line.visibility = visibility
    }

    /** The box being typed into shows the active colour; the others go back to the inactive one. */
    fun setCurrent(current: Boolean) = paintLine(if (current) activeColor else inactiveColor)

    /** A box beside the current one: [current] paints it active, else inactive. */
    fun setNeighborState(current: Boolean, @Suppress("UNUSED_PARAMETER") previous: Boolean) = setCurrent(current)

    /** Marks the box as part of a wrong code until a digit is typed into it. */
    fun setError() {
        error = true
        paintLine(ERROR_COLOR)
    }

    fun reset() {
        error = false
        charView.text = ""
        unfocus()
    }

    private fun paintLine(color: Int) {
        line.setBackgroundColor(if (error) ERROR_COLOR else color)
    }

    companion object {
        private val ERROR_COLOR = Color.rgb(0xD3, 0x2F, 0x2F)
    }
}
