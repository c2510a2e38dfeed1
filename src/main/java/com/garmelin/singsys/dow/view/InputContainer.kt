/*
 * Builds a labelled text field by inflating a layout into itself and setting up the inflated
 * EditTextWithClear and TextInputLayout from InputField attributes, with optional password toggle,
 * read-only mode and character filtering. Callers read and write the content through text, setText
 * or edtContent, check it with isTextValid and isPhoneValid, and send errors to the tv_error view.
 * Every access looks the child up again by id.
 */
package com.garmelin.singsys.dow.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garmelin.singsys.dow.utils.extensions.DateFormatter2
import com.google.android.material.textfield.TextInputLayout
import com.rcPatient.R

/**
 * Wraps an EditTextWithClear with hint, start icon, optional password toggle and error display,
 * configured from R.styleable.InputField.
 */
class InputContainer : FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initAttributes(context, attrs)
    }
    fun addTextWatcher(listener: TextWatcher) {
        findViewById<EditTextWithClear>(R.id.edt_content).addTextChangedListener(listener)
    }
    /**
     * Makes the field unfocusable so it cannot take keyboard focus, then forwards each touch to
     * this container's own onTouchEvent; returning false still lets the edit text handle the
     * touch. The given icon resource, or null, goes to setClearIconRes.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setReadOnly(res: Int?) {
        findViewById<EditTextWithClear>(R.id.edt_content).setClearIconRes(res)
        findViewById<EditTextWithClear>(R.id.edt_content).isFocusable = false
        findViewById<EditTextWithClear>(R.id.edt_content).isFocusableInTouchMode = false
        findViewById<EditTextWithClear>(R.id.edt_content).inputType = -1
        findViewById<EditTextWithClear>(R.id.edt_content).setOnTouchListener(object : OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                onTouchEvent(event)
                return false
            }

        })
    }

    fun bindErrorView() {
        return findViewById<EditTextWithClear>(R.id.edt_content).hideErrorView(findViewById<TextView>(R.id.tv_error))
    }
    /**
     * Must run before any other member here, because it inflates the children they look up.
     * Boolean 5 marks a password field, boolean 3 (true by default) editability, string 1 the
     * allowed characters and string 0 the initial text.
     */
    fun initAttributes(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.layout_input_edittext, this)
        val a = context.theme
            .obtainStyledAttributes(
                attrs,
                R.styleable.InputField,
                0, 0
            )
        try {
            val isSecurityField = a.getBoolean(5, false)
            val type = a.getInt(2, InputType.TYPE_CLASS_TEXT)
            val isEditable =  a.getBoolean(3, true)
            val hint = a.getString(6)
            val iconRes = a.getResourceId(7, 0)
            val startIcon = findViewById<ImageView>(R.id.img_start_icon)

            startIcon.setImageResource(iconRes)

            val et = findViewById<TextInputLayout>(R.id.input_layout)
            et.hint = hint

            findViewById<EditTextWithClear>(R.id.edt_content).inputType = type

            // A password field drops the clear icon so that the end slot holds only the visibility
            // toggle.
            if (isSecurityField) {
                findViewById<EditTextWithClear>(R.id.edt_content).removeClearIcon()
                et.endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                et.setEndIconDrawable(R.drawable.ic_password_toggle);
            }

            if (!isEditable) setReadOnly(null)
            if (a.getString(1) != null) {
                // Setting a key listener also replaces the input type with the listener's own, so
                // this overrides the type assigned above; for example the string "0123456789" lets
                // only those digits be typed.
                findViewById<EditTextWithClear>(R.id.edt_content).keyListener = a.getString(1)?.let { DigitsKeyListener.getInstance(it) }
            }
            if (a.getString(0) != null) {
                findViewById<EditTextWithClear>(R.id.edt_content).setText(a.getString(0))
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                findViewById<EditTextWithClear>(R.id.edt_content).importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
            }
        } finally {
            a.recycle()
        }
    }
    /**
     * Empty text fails at once, without calling DateFormatter2.
     */
    fun isTextValid(): Boolean {
        val txt = text
        return txt.isNotEmpty() && DateFormatter2.isValidText(txt)
    }
    /**
     * Checks short-circuit on length: an 8-character input such as "12345678" is rejected before
     * DateFormatter2.isValidPhone runs.
     */
    fun isPhoneValid(): Boolean {
        val txt = text
        return txt.isNotEmpty() && txt.length >= 9 && DateFormatter2.isValidPhone(txt)
    }
    val edtContent: EditTextWithClear get() {
        return findViewById<EditTextWithClear>(R.id.edt_content)
    }
    val hintText: String get() {
        val et = findViewById<TextInputLayout>(R.id.input_layout)
        return "${et.hint}"
    }

    /**
     * The JvmName annotations rename the accessors so they do not clash on the JVM with the
     * explicit getText and setText functions. The setter delegates to setText(String), and a null
     * Editable reads as an empty string.
     */
    var text: String
        @JvmName("text") get() = if (findViewById<EditTextWithClear>(R.id.edt_content).text == null)
            ""
        else findViewById<EditTextWithClear>(R.id.edt_content).text.toString()
        @JvmName("assignText") set(value) = setText(value)

    /** The same as [text]. */
    fun getText(): String = text

    fun setErrorState(errorTv: TextView) {
        return findViewById<EditTextWithClear>(R.id.edt_content).setErrorState(errorTv)
    }
    /**
     * Reports no autofill type, which matches the autofill exclusion set in initAttributes.
     */
    override fun getAutofillType(): Int {
        return AUTOFILL_TYPE_NONE
    }
    fun setText(value: String) {
        val oldValue = text
        findViewById<EditTextWithClear>(R.id.edt_content).setText(value)
    }

    fun setErrorState(errorMsg: String) {
        findViewById<EditTextWithClear>(R.id.edt_content).showError(findViewById<TextView>(R.id.tv_error), errorMsg)
    }
}
