/*
 * Shows an OTP as a horizontal row of OtpCell views addressed by position. setOTPLength only
 * stores the count. The cells are built when setSettings or refresh clears the row and adds one
 * cell per position, so the length must be set first. setDigit, highlightCell and setOtp then act
 * on the built list.
 */
package com.garmelin.singsys.dow.component.new_design_component.input_otp

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class OTPInputSession(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private var otpLength: Int = 0
    private var otpCells: ArrayList<OtpCell>
    private var settings = OtpStyle()

    init {
        otpCells = ArrayList()
        initLayout()
    }

    /**
     * With a length of 4, cells 0 to 2 use the shared style and cell 3 gets a copy with zero
     * spacing.
     */
    private fun addCell(isLast: Boolean) {
        // the last cell gets no spacing after it
        val cell = OtpCell(context, if (isLast) settings.copy(cellSpacing = 0) else settings)
        cell.setup()
        otpCells.add(cell)
        addView(cell)
    }

    private fun updateCells() {
        for (i in 0 until otpCells.size) {
            otpCells[i].clearHighlight()
        }
    }

    @SuppressLint("CustomViewStyleable")
    private fun initLayout() {
        orientation = LinearLayout.HORIZONTAL
    }

    private fun charToString(character: Char): String {
        return character.toString()
    }

    fun refresh() {
        setSettings(settings)
    }

    fun setSettings(setting: OtpStyle) {
        settings = setting
        removeAllViews()
        otpCells.clear()
        // A zero or negative length leaves the row empty, so later setDigit and setOtp calls do
        // nothing.
        if (otpLength <= 0) {
            return
        }
        for (i in 0 until otpLength) {
            addCell(i == otpLength - 1)
        }
    }

    fun setDigit(position: Int, digit: Char) {
        if (position < 0 || position >= otpCells.size) {
            return
        }
        otpCells[position].setValue(charToString(digit))
    }

    fun highlightCell(position: Int) {
        updateCells()
        if (position < 0 || position >= otpCells.size) {
            return
        }
        otpCells[position].highlight()
    }

    fun setOtp(otp: String): Boolean {
        if (otpLength <= 0 || otp.isEmpty() || otpCells.isEmpty()) {
            return false
        }
        // Rebuilding the row first clears old values and highlights. For a length of 4 and "12",
        // cells 0 and 1 show 1 and 2, cells 2 and 3 stay blank, and extra characters are ignored.
        refresh()
        for (i in otpCells.indices) {
            if (i < otp.length) {
                setDigit(i, otp[i])
            }
        }
        return true
    }

    fun setOTPLength(otpLength: Int) {
        this.otpLength = otpLength
    }

}
