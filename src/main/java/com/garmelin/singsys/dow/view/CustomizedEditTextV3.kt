/*
 * Builds a form field from an inflated layout that holds a TextInputLayout wrapping a
 * TextInputEditText, plus a field-label text view and an error text view. Configuration comes from
 * styled XML attributes read once in init. After that, the public setters and getters each look up
 * the inner views by id. The box background's tint carries the state: a focus change tints it blue
 * or light grey and records `focused`, setErrorState tints it with the error colour, and
 * resetErrorState restores the tint that matches `focused`. Callers observe focus through
 * setOnFocusChangeListener, whose callback is invoked from the inner field's own focus listener.
 */
package com.garmelin.singsys.dow.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.rcPatient.R

class CustomizedEditTextV3 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set by setOnFocusChangeListener and invoked with the inner field's new focus state; null
     * means nothing is notified.
     */
    private var focusCallback: ((Boolean) -> Unit)? = null
    /**
     * Mirrors the inner field's focus so that resetErrorState can restore the matching tint after
     * an error.
     */
    private var focused = false
    /**
     * Chooses where hint text goes: true puts it on the TextInputLayout, false on the inner field.
     * It is still false while init runs, so the XML hint always lands on the inner field; only
     * later setHintText calls see a changed value.
     */
    var showedHintLabel: Boolean = false

    init {
        val attributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.CustomizedEditTextV3,
            defStyleAttr,
            0
        )
        // Indices are positions in R.styleable.CustomizedEditTextV3, so they must follow that
        // array's order.
        val text = attributes.getString(2)
        val hint = attributes.getString(3)
        val enabled = attributes.getBoolean(8, true)
        val digits = attributes.getString(4)
        val readOnly = attributes.getBoolean(7, false)
        val imeOptions = attributes.getInt(6, EditorInfo.IME_ACTION_NONE)
        val endIconMode = attributes.getInt(10, TextInputLayout.END_ICON_NONE)
        val fieldLabelText = attributes.getString(11)
        val inputType = attributes.getInt(5, InputType.TYPE_CLASS_TEXT)
        val endIconId = attributes.getResourceId(9, 0)
        // -1 means no alignment attribute was given; any other value is applied unchanged as the
        // inner field's gravity further down.
        val textAlign = attributes.getInt(1, -1)
        // This is a colour resource id, not a colour; it is resolved with ContextCompat.getColor
        // when it is applied.
        val textColorWrapper = attributes.getResourceId(0, R.color.raffles_midnight)
        // Recycled before inflation, since every value needed later has already been copied into
        // locals.
        attributes.recycle()
        // Inflates with attachToRoot true, so the child views become children of this layout and
        // the findViewById calls below can find them.
        LayoutInflater
            .from(context)
            .inflate(R.layout.layout_customized_edittext_v3, this, true)
        findViewById<TextInputLayout>(R.id.textInputLayoutV3).setEndIconMode(endIconMode)
        // 0 is the getResourceId default for a missing attribute, so in that case no custom end
        // icon drawable is set.
        if (endIconId != 0) {
            findViewById<TextInputLayout>(R.id.textInputLayoutV3).setEndIconDrawable(endIconId)
        }
        if (showedHintLabel) {
            findViewById<TextInputLayout>(R.id.textInputLayoutV3).hint = hint
        } else {
            findViewById<TextInputEditText>(R.id.edtContentV3).hint = hint
        }
        text?.let {
            findViewById<TextInputEditText>(R.id.edtContentV3).setText(it)
        }
        findViewById<TextInputEditText>(R.id.edtContentV3).apply {
            // Inside apply, setInputType resolves to the inner field's own method, while
            // setReadOnlyMode and setupFocusListener resolve to this class.
            setInputType(inputType)

            // This must come after setInputType, because setReadOnlyMode overwrites the input type
            // with TYPE_NULL.
            if (readOnly) {
                setReadOnlyMode()
            }

            isEnabled = enabled
            // Placed after every setInputType call, because setInputType installs its own key
            // listener and would replace this one, which limits input to the characters in the
            // digits string.
            digits?.let {
                keyListener = DigitsKeyListener.getInstance(it)
            }
            setupFocusListener()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
            }
        }

        if (textAlign != -1) {
            findViewById<TextInputEditText>(R.id.edtContentV3)
                .gravity = textAlign
        }
        fieldLabelText?.let {
            findViewById<AppCompatTextView>(R.id.tvFieldLabelV3).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvFieldLabelV3).text = fieldLabelText
        }
        findViewById<TextInputEditText>(R.id.edtContentV3)
            .imeOptions = imeOptions
        findViewById<TextInputEditText>(R.id.edtContentV3)
            .setTextColor(ContextCompat.getColor(context, textColorWrapper))

        // Starts with the error label hidden and the box tinted light grey, because `focused` is
        // still false at this point.
        resetErrorState()
    }

    /**
     * The callback runs before `focused` is updated, so a resetErrorState call made inside it
     * still sees the previous focus state. Gaining focus tints the box blue and losing it tints it
     * light grey, replacing any error tint that is showing.
     */
    private fun setupFocusListener() =
        findViewById<TextInputEditText>(R.id.edtContentV3)
            .setOnFocusChangeListener { _, hasFocus ->
                focusCallback?.invoke(hasFocus)
                focused = hasFocus
                if (hasFocus) {
                    findViewById<TextInputLayout>(R.id.textInputLayoutV3)
                        .background
                        .setTint(ContextCompat.getColor(context, R.color.raffles_blue))
                } else {
                    findViewById<TextInputLayout>(R.id.textInputLayoutV3)
                        .background
                        .setTint(ContextCompat.getColor(context, R.color.raffles_light_grey))
                }
            }

    /**
     * Returns an empty string when the label has no text.
     */
    fun getFieldLabel(): String {
        return findViewById<AppCompatTextView>(R.id.tvFieldLabelV3).text?.toString() ?: ""
    }

    /**
     * Prefers the TextInputLayout hint when it is non-empty and otherwise falls back to the inner
     * field's hint, since setHintText may have put the hint in either place.
     */
    fun getHintText(): String {
        if (!findViewById<TextInputLayout>(R.id.textInputLayoutV3).hint.isNullOrEmpty()) {
            return findViewById<TextInputLayout>(R.id.textInputLayoutV3).hint.toString()
        }
        return findViewById<TextInputEditText>(R.id.edtContentV3).hint.toString()
    }

    fun getText(): String {
        val inputText = findViewById<TextInputEditText>(R.id.edtContentV3).text
        return inputText?.toString() ?: ""
    }

    fun setEndIconMode(mode: Int) {
        findViewById<TextInputLayout>(R.id.textInputLayoutV3).setEndIconMode(mode)
    }

    fun setEndIconRes(iconRes: Int) {
        findViewById<TextInputLayout>(R.id.textInputLayoutV3).setEndIconDrawable(iconRes)
    }

    /**
     * Null or empty text leaves the error label as it was, whether hidden or showing older text,
     * and only switches the tint to the error colour. The tint lasts until resetErrorState or the
     * next focus change.
     */
    fun setErrorState(errorText: String? = null) {
        if (errorText.isNullOrEmpty().not()) {
            findViewById<AppCompatTextView>(R.id.tvErrorV3).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tvErrorV3).text = errorText
        }
        findViewById<TextInputLayout>(R.id.textInputLayoutV3)
            .background
            .setTint(ContextCompat.getColor(context, R.color.raffles_error_40))
    }

    /**
     * Null or empty labels are ignored, so this can show a label but never hides one.
     */
    fun setFieldLabel(label: String?) {
        label?.let {
            if (label.isNotEmpty()) {
                findViewById<AppCompatTextView>(R.id.tvFieldLabelV3).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.tvFieldLabelV3).text = label
            }
        }
    }

    fun setHintText(hintText: String?) {
        if (showedHintLabel) {
            findViewById<TextInputLayout>(R.id.textInputLayoutV3).hint = hintText
        } else {
            findViewById<EditText>(R.id.edtContentV3).hint = hintText
        }
    }

    fun setInputType(inputType: Int) {
        findViewById<EditText>(R.id.edtContentV3)?.setInputType(inputType)
    }

    /**
     * Overloads View.setOnFocusChangeListener with a Kotlin callback without replacing the inner
     * field's listener, which forwards to it. Only one callback is kept.
     */
    fun setOnFocusChangeListener(callback: (Boolean) -> Unit) {
        focusCallback = callback
    }

    /**
     * Adds rather than replaces, so each call stacks another watcher on the inner field.
     */
    fun setOnTextChangedListener(textWatcher: TextWatcher) {
        findViewById<TextInputEditText>(R.id.edtContentV3).addTextChangedListener(textWatcher)
    }

    fun setText(text: String?) {
        findViewById<TextInputEditText>(R.id.edtContentV3).setText(text)
    }

    // Blocks typing and forwards touches on the input to this view instead
    @SuppressLint("ClickableViewAccessibility")
    fun setReadOnlyMode() {
        findViewById<TextInputEditText>(R.id.edtContentV3).run {
            isFocusable = false
            isFocusableInTouchMode = false
            setInputType(-1)
            // Returning false lets the inner field still process the event after this view's
            // onTouchEvent has seen it.
            setOnTouchListener { _, event ->
                this@CustomizedEditTextV3.onTouchEvent(event)
                false
            }
            setInputType(InputType.TYPE_NULL)
        }
    }

    fun clearInputFocus() {
        findViewById<TextInputEditText>(R.id.edtContentV3).clearFocus()
    }

    /**
     * Clears the error label's text as well as hiding it, then restores the tint that matches the
     * last recorded focus.
     */
    fun resetErrorState() {
        findViewById<AppCompatTextView>(R.id.tvErrorV3).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.tvErrorV3).text = ""
        if (focused) {
            findViewById<TextInputLayout>(R.id.textInputLayoutV3)
                .background
                .setTint(ContextCompat.getColor(context, R.color.raffles_blue))
        } else {
            findViewById<TextInputLayout>(R.id.textInputLayoutV3)
                .background
                .setTint(ContextCompat.getColor(context, R.color.raffles_light_grey))
        }
    }
}
