/*
 * Draws a horizontal row of PasswordDigitView cells that shows an entered code one character per
 * cell, with each character masked as "*" when the type is PASSWORD. Callers set the length and
 * type first, and then rebuildDigits or resetDigits creates one cell per position. setDigit,
 * focusDigit and updateFocusState all address cells by index and ignore positions outside the row.
 * The active and inactive colors are read once from the XML attributes in the constructor and are
 * passed to every cell as it is created.
 */
package com.garmelin.singsys.dow.view.input_otp

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.rcPatient.R

class PasswordInputView : LinearLayout {

    /**
     * The list holds the same cells as the child views, in the same order; rebuildDigits clears
     * both together so that an index here matches the on-screen position.
     */
    private val digitViews: ArrayList<PasswordDigitView> = java.util.ArrayList()
    private lateinit var passwordType: PasswordView.PasswordType
    private val attributes: AttributeSet?
    private val defStyleAttr = 0
    /**
     * A new value takes effect only at the next rebuildDigits, since setPasswordLength does not
     * rebuild the row.
     */
    private var passwordLength = 0
    private var activeColor = 0
    private var inactiveColor = 0

    constructor(context: Context?, attributes: AttributeSet?) : super(context, attributes) {
        this.attributes = attributes
        initAttributes(context)
    }

    private fun addDigitView() {
        val passwordDigitView = PasswordDigitView(context)
        passwordDigitView.setColors(activeColor, inactiveColor)
        passwordDigitView.setup()
        digitViews.add(passwordDigitView)
        addView(passwordDigitView)
    }

    /**
     * Unfocuses every cell, so focusDigit leaves at most one cell focused.
     */
    private fun refreshDigits() {
        val digitViewsSize = digitViews.size
        for (i in 0 until digitViewsSize) {
            digitViews[i].unfocus()
        }
    }

    @SuppressLint("CustomViewStyleable")
    private fun initAttributes(context: Context?) {
        orientation = HORIZONTAL
        // With a null context the attributes are skipped and both colors stay 0.
        if (context == null) return
        val obtainStyledAttributes = context.obtainStyledAttributes(this.attributes, R.styleable.PasswordInputView, defStyleAttr, 0)
        // Indices are positions in R.styleable.PasswordInputView; reordering its attributes changes which
        // attribute each color comes from.
        activeColor = obtainStyledAttributes.getColor(4, Color.BLACK)
        inactiveColor = obtainStyledAttributes.getColor(0, Color.LTGRAY)
        obtainStyledAttributes.recycle()
    }

    private fun maskedChar(digit: Char): String {
        // passwordType is lateinit, so setPasswordType must be called before the first setDigit,
        // or this line throws.
        return if (passwordType == PasswordView.PasswordType.PASSWORD) "*" else digit.toString()
    }

    fun resetDigits() {
        rebuildDigits()
    }

    /**
     * For example, a length of 4 replaces any existing cells with four new ones, while a length of
     * 0 or less leaves the row empty.
     */
    fun rebuildDigits() {
        removeAllViews()
        digitViews.clear()
        val length = passwordLength
        if (length > 0) {
            for (index in 0 until length) addDigitView()
        }
    }

    fun setDigit(position: Int, digit: Char) {
        if (position < 0 || position >= digitViews.size) return
        digitViews[position].setChar(maskedChar(digit))
    }

    fun focusDigit(position: Int) {
        refreshDigits()
        if (position < 0 || position >= digitViews.size) return
        digitViews[position].focus()
    }

    fun updateFocusState(hasFocus: Boolean, position: Int) {
        // position may equal the cell count, meaning the cursor sits after the last cell. With 4
        // cells and position 4, focus marks only cell 3 as the previous neighbor, and losing focus
        // clears cell 3's current flag.
        if (position < 0 || position > digitViews.size) return
        for (passwordDigitView in digitViews) {
            passwordDigitView.setLineVisibility(View.VISIBLE)
        }
        if (hasFocus) {
            val previous = position - 1
            if (previous >= 0) {
                digitViews[previous].setNeighborState(false, true)
            }
            if (position < digitViews.size) {
                digitViews[position].setCurrent(true)
            }
            val next = position + 1
            if (next < digitViews.size) {
                digitViews[next].setNeighborState(false, false)
                return
            }
            return
        }
        // When focus is lost, only the cell before position has its current flag cleared.
        val previous = position - 1
        if (previous >= 0) {
            digitViews[previous].setCurrent(false)
        }
    }

    fun resetAll() {
        // The row is rebuilt first, so reset runs on freshly created cells.
        resetDigits()
        val digitViewsSize = digitViews.size
        for (i in 0 until digitViewsSize) {
            digitViews[i].reset()
        }
    }

    fun setPasswordLength(length: Int) {
        passwordLength = length
    }

    fun setPasswordType(type: PasswordView.PasswordType) {
        passwordType = type
    }
}
