/*
 * Builds a labelled text field as a ConstraintLayout around an inflated layout. The layout holds a
 * TextInputLayout, its TextInputEditText, a password toggle, a field label, an underline, and an
 * error text with an icon. The constructor reads the XML attributes, applies them to those
 * children, installs the focus listener and ends by clearing the error. The focus listener and the
 * error calls both tint the underline; the private focused flag lets clearError restore the colour
 * that matches current focus. Every accessor reaches the children through findViewById, so they
 * rely on the constructor having inflated the layout.
 */
package com.garmelin.singsys.dow.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import com.rcPatient.R

class CustomizedEditText: ConstraintLayout {
    var focusChangeCallback: ((focused: Boolean) -> Unit)? = null
    private var focused: Boolean = false

    var showedHintLabel = true

    /**
     * JvmOverloads generates the one-, two- and three-argument constructors used by layout
     * inflation and by code.
     */
    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0
    ): super(context, attrs, defStyleAttr) {
        // Attributes are read by index, so each index must match the attribute's position in
        // R.styleable.CustomizedEditText.
        val typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.CustomizedEditText, defStyleAttr, 0
        )

        // Defaults apply when an attribute is absent: enabled is true, readonly and password
        // toggle are false, end icon mode is 0, input type is plain text, the end icon resource is
        // 0 and the hint label is shown. Gravity defaults to -1, which leaves the field's own
        // gravity unchanged.
        val text: String? =
                typedArray.getString(1)
        val hint: String? =
                typedArray.getString(2)
        val enabled: Boolean =
                typedArray.getBoolean(7, true)
        val digits: String? =
                typedArray.getString(3)
        val readonly: Boolean =
                typedArray.getBoolean(5, false)
        val passwordToggle: Boolean =
                typedArray.getBoolean(10, false)
        val endIconMode: Int =
                typedArray.getInt(8, 0)
        val fieldLabel: String? =
                typedArray.getString(9)
        val inputType : Int = typedArray.getInt(4, InputType.TYPE_CLASS_TEXT)
        val endIconResId: Int =
                typedArray.getResourceId(6, 0)
        showedHintLabel =
                typedArray.getBoolean(11, true)
        val gravity: Int = typedArray.getInt(0, -1)

        // Recycled before any view work, since each needed value has already been copied into a
        // local.
        typedArray.recycle()

        LayoutInflater.from(context).inflate(R.layout.layout_customized_edittext, this, true)

        // With the hint label on, the hint goes to the TextInputLayout, which can float it above
        // the field; otherwise it is set directly on the edit text.
        if (showedHintLabel) {
            findViewById<TextInputLayout>(R.id.textInputLayout).hint =
                    hint
        } else {
            findViewById<TextInputEditText>(R.id.edtContent).hint =
                    hint
        }

        if (text != null) {
            findViewById<TextInputEditText>(R.id.edtContent).setText(text)
        }

        // The input type is applied before the digits key listener below, so the digits listener
        // is the last to set how keys are handled.
        findViewById<TextInputEditText>(R.id.edtContent).setInputType(inputType)

        if (passwordToggle) {
            setupPasswordToggle()
            findViewById<CheckBox>(R.id.btnTogglePwd).visibility = VISIBLE
        }

        findViewById<TextInputLayout>(R.id.textInputLayout).endIconMode = endIconMode
        findViewById<TextInputLayout>(R.id.textInputLayout).setEndIconDrawable(endIconResId)

        // Read-only is applied independently of enabled, so a field can be both read-only and
        // disabled.
        if (readonly) makeReadOnly()

        findViewById<TextInputEditText>(R.id.edtContent).isEnabled = enabled
        if (digits != null) {
            // DigitsKeyListener limits typed characters to those in digits; for example,
            // "0123456789" accepts only numerals.
            findViewById<TextInputEditText>(R.id.edtContent).keyListener = DigitsKeyListener.getInstance(digits)
        }

        setupFocusListener()

        // Keeps the edit text and its descendants out of autofill on API 26 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) findViewById<TextInputEditText>(R.id.edtContent).importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        if (gravity != -1) {
            findViewById<TextInputEditText>(R.id.edtContent).gravity = gravity
        }

        if (fieldLabel != null) {
            findViewById<AppCompatTextView>(R.id.tvFieldLabel).visibility = VISIBLE
            findViewById<AppCompatTextView>(R.id.tvFieldLabel).text = fieldLabel
        }

        // Starts with the error hidden and the underline light grey, since focused is still false.
        clearError()
    }

    /**
     * Checked shows the password as plain text and unchecked masks it. The cursor is then moved to
     * the end so it stays after the last character once the transformation changes.
     */
    private fun setupPasswordToggle() {
        findViewById<CheckBox>(R.id.btnTogglePwd).setOnCheckedChangeListener { _, isChecked ->
            findViewById<TextInputEditText>(R.id.edtContent)
                    .transformationMethod = if (isChecked) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                PasswordTransformationMethod.getInstance()
            }
            val text = findViewById<TextInputEditText>(R.id.edtContent)
            text.setSelection(text.text.toString().length)
        }
    }

    /**
     * The caller's callback runs before focused is updated. Then the underline turns blue on focus
     * and light grey on blur.
     */
    private fun setupFocusListener() {
        findViewById<TextInputEditText>(R.id.edtContent).setOnFocusChangeListener { _, hasFocus ->

            focusChangeCallback?.invoke(hasFocus)
            focused = hasFocus

            if (hasFocus) {
                findViewById<View>(R.id.line)
                        .background.setTint(ContextCompat.getColor(context, R.color.raffles_blue))
            } else {
                findViewById<View>(R.id.line)
                        .background.setTint(ContextCompat.getColor(context, R.color.raffles_light_grey))
            }
        }
    }

    /**
     * Returns an empty string when the label view or its text is missing.
     */
    fun getFieldLabel(): String = findViewById<AppCompatTextView>(R.id.tvFieldLabel)?.text?.toString() ?: ""

    /**
     * Prefers the floating hint on the TextInputLayout and falls back to the edit text's own hint,
     * matching where setHintText stores it for each showedHintLabel value.
     */
    fun getHintText(): String {
        return if (!findViewById<TextInputLayout>(R.id.textInputLayout).hint.isNullOrEmpty()) {
            findViewById<TextInputLayout>(R.id.textInputLayout).hint.toString()
        } else {
            findViewById<TextInputEditText>(R.id.edtContent).hint.toString()
        }
    }

    fun getText(): String {
        return findViewById<AppCompatEditText>(R.id.edtContent)?.text?.toString() ?: ""
    }

    /**
     * Writes the hint to the same view the constructor chose from showedHintLabel.
     */
    fun setHintText(hint: String?) {
        if (showedHintLabel) {
            findViewById<TextInputLayout>(R.id.textInputLayout)?.hint = hint
        } else {
            findViewById<TextInputEditText>(R.id.edtContent)?.hint = hint
        }
    }

    fun setText(text: String?) {
        findViewById<TextInputEditText>(R.id.edtContent)?.setText(text)
    }

    fun setEndIconMode(iconMode: Int) {
        findViewById<TextInputLayout>(R.id.textInputLayout)
            ?.endIconMode = iconMode
    }

    fun setEndIconRes(iconRes: Int) {
        findViewById<TextInputLayout>(R.id.textInputLayout)
                ?.setEndIconDrawable(iconRes)
    }

    /**
     * Loads the image asynchronously with Glide and sets it as the end icon once it is ready.
     * onLoadCleared does nothing, so the last icon stays in place when the load is cleared.
     */
    fun setEndIconUrl(url: String) {
        Glide.with(context)
                .asDrawable()
                .load(url)
                .into(object : CustomTarget<Drawable>() {

                    override fun onLoadCleared(placeholder: Drawable?) { }

                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        findViewById<TextInputLayout>(R.id.textInputLayout)
                                ?.endIconDrawable = resource
                    }
                })

    }

    fun setFieldLabel(fieldLabel: String?) {
        // A null or empty label is ignored and any current label stays as it is.
        if (fieldLabel == null || fieldLabel.isEmpty()) return

        findViewById<AppCompatTextView>(R.id.tvFieldLabel)?.visibility = VISIBLE
        findViewById<AppCompatTextView>(R.id.tvFieldLabel)?.text = fieldLabel
    }

    /**
     * Stores a callback that the inner edit text's focus listener calls; it reports the focus of
     * the edit text, not of this layout.
     */
    fun setOnFocusChangeListener(callback: ((focused: Boolean) -> Unit)) {
        focusChangeCallback = callback
    }

    /**
     * Adds the watcher without removing earlier ones, so each call stacks another listener.
     */
    fun setOnTextChangedListener(textWatcher: TextWatcher) {
        findViewById<TextInputEditText>(R.id.edtContent).addTextChangedListener(textWatcher)
    }

    fun setInputType(type: Int) {
        findViewById<TextInputEditText>(R.id.edtContent)?.inputType = type
    }

    /**
     * Removes focusability and sets TYPE_NULL so the field accepts no typing and brings up no
     * keyboard.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun makeReadOnly() {
        findViewById<TextInputEditText>(R.id.edtContent).isFocusable = false
        findViewById<TextInputEditText>(R.id.edtContent).isFocusableInTouchMode = false
        findViewById<TextInputEditText>(R.id.edtContent).inputType = InputType.TYPE_NULL
        // Touches on the field are handled by this view instead
        findViewById<TextInputEditText>(R.id.edtContent).setOnTouchListener { view, event ->
            onTouchEvent(event)
            // Returning false after forwarding lets the edit text still handle the same touch once
            // this layout's onTouchEvent has seen it.
            false
        }
    }

    /**
     * Hides the error text and icon, empties the message and tints the underline to match current
     * focus: blue when focused, light grey otherwise.
     */
    fun clearError() {
        findViewById<AppCompatTextView>(R.id.tvError).visibility = GONE
        findViewById<AppCompatImageView>(R.id.iconError).visibility = GONE
        findViewById<AppCompatTextView>(R.id.tvError).text = ""
        if (focused) {
            findViewById<View>(R.id.line)
                    .background.setTint(ContextCompat.getColor(context, R.color.raffles_blue))
        } else {
            findViewById<View>(R.id.line)
                    .background.setTint(ContextCompat.getColor(context, R.color.raffles_light_grey))
        }
    }

    /**
     * With a null errorText, only the underline takes the error colour and the message and icon
     * stay as they were. The icon shows only when iconVisibility is true, so false or null hides
     * it.
     */
    fun showError(errorText: String? = null, iconVisibility: Boolean? = false) {
        errorText?.let {
            findViewById<AppCompatTextView>(R.id.tvError).visibility = VISIBLE
            findViewById<AppCompatTextView>(R.id.tvError).text = errorText
            findViewById<AppCompatImageView>(R.id.iconError).visibility = (if (iconVisibility == true) VISIBLE else GONE)
        }
        findViewById<View>(R.id.line)
                .background.setTint(ContextCompat.getColor(context, R.color.raffles_error))
    }
}
