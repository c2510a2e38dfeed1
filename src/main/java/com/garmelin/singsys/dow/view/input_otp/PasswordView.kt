package com.garmelin.singsys.dow.view.input_otp

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import android.widget.FrameLayout
import com.rcPatient.R

/**
 * A code field shown as one box per digit: a hidden field takes the typing and a
 * [PasswordInputView] draws the digits, masked for a [PasswordType.PASSWORD].
 */
class PasswordView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    enum class PasswordType { PASSWORD, TEXT }

    private val input = EditText(context).apply {
        id = R.id.password_view_input
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(CODE_LENGTH))
        isCursorVisible = false
        alpha = 0f
    }
    private val digits = PasswordInputView(context, null)

    init {
        digits.setPasswordType(PasswordType.TEXT)
        digits.setPasswordLength(CODE_LENGTH)
        digits.resetAll()
        addView(digits, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = showDigits(s?.toString() ?: "")
        })
        input.setOnFocusChangeListener { _, hasFocus -> digits.updateFocusState(hasFocus, input.length()) }
        setOnClickListener { input.requestFocus() }
    }

    /** The code typed so far. */
    val password: String? get() = input.text?.toString()

    fun clearInput() {
        input.setText("")
    }

    /** Marks every box as part of a wrong code, until the next digit is typed. */
    fun highlightError() {
        for (i in 0 until digits.childCount) (digits.getChildAt(i) as? PasswordDigitView)?.setError()
    }

    private fun showDigits(code: String) {
        digits.resetAll()
        code.forEachIndexed { position, digit -> digits.setDigit(position, digit) }
        digits.focusDigit(code.length)
    }

    companion object {
        const val CODE_LENGTH = 6
    }
}
