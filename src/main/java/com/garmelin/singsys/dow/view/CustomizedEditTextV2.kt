/*
 * Builds a form field from an inflated layout: an auto-complete text field inside a
 * TextInputLayout, with an optional label above it, an underline, an end icon, a password toggle
 * and an error row. The init block reads the XML attributes, inflates the layout and then sets up
 * the inner field step by step. It ends with resetErrorState, so the underline starts in its idle
 * tint. The underline tint is shared state: focus changes, resetErrorState and showError each set
 * it, and the hasFocus field lets resetErrorState choose blue or grey. Public setters act on the
 * inner views looked up by id, and setDropdownOptions turns the field into a picker whose
 * container opens the list when clicked.
 */
package com.garmelin.singsys.dow.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.textfield.TextInputLayout
import com.rcPatient.R

class CustomizedEditTextV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Called on every focus change of the inner field, before hasFocus is updated; null means
     * nothing is notified.
     */
    var focusChangeCallback: ((Boolean) -> Unit)? = null
    /**
     * Tracks the inner field's last focus state so resetErrorState can restore the matching
     * underline tint.
     */
    private var hasFocus: Boolean = false
    /**
     * When true the hint floats in the TextInputLayout, otherwise it sits on the inner field; init
     * overwrites this default from the attribute, and setHintText reads it later.
     */
    var showedHintLabel: Boolean = true

    init {
        // Attributes are read by position in R.styleable.CustomizedEditTextV2, so each index
        // must match that array's order. The array is recycled before inflation, so every value is
        // copied into a local first.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomizedEditTextV2, defStyleAttr, 0)
        val inputText = attributes.getString(2)
        val hintText = attributes.getString(3)
        val enableEditText = attributes.getBoolean(10, true)
        val inputStyle = attributes.getString(4)
        val isReadOnly = attributes.getBoolean(7, false)
        val wantPasswordToggle = attributes.getBoolean(13, false)
        val imeOptions = attributes.getInt(6, EditorInfo.IME_ACTION_NONE)
        attributes.getInt(11, 0)
        val fieldLabel = attributes.getString(12)
        val inputType = attributes.getInt(5, InputType.TYPE_CLASS_TEXT)
        val endIcon = attributes.getResourceId(8, 0)
        this.showedHintLabel = attributes.getBoolean(14, true)
        val gravity = attributes.getInt(1, -1)
        val textColor = attributes.getResourceId(0, R.color.raffles_primary_dark2)
        val backgroundOption = attributes.getBoolean(9, false)
        attributes.recycle()

        // Inflation must come before every findViewById below, since attachToRoot true adds the
        // layout's views to this container.
        LayoutInflater.from(context).inflate(R.layout.layout_customized_edittext_v2, this, true)
        if (showedHintLabel) {
            findViewById<TextInputLayout>(R.id.textInputLayout).hint = hintText
        } else {
            findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).hint = hintText
        }

        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).apply {
            inputText?.let { this.setText(it) }
            setInputType(inputType)
        }

        // Only the checkbox listener is set up here; the transformation changes on the first check
        // change, so the initial masking comes from the input type.
        if (wantPasswordToggle) {
            setupPasswordToggle()
            findViewById<CheckBox>(R.id.btnTogglePwd).apply {
                visibility = View.VISIBLE
            }
        }

        // A read-only field gets no text watcher or clear action on the end icon; an editable
        // field gets the watcher that shows the icon only while there is text.
        if (isReadOnly) {
            setReadOnlyMode()
        } else {
            setupTextListeners()
        }
        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).apply {
            isEnabled = enableEditText
            // A digits string limits the characters the field accepts to those it contains.
            inputStyle?.let { this.keyListener = DigitsKeyListener.getInstance(it) }
        }
        setupFocusListener()
        // Autofill is turned off for the field and its children on API 26 and up, where
        // importantForAutofill exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2)
                .importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }

        if (gravity != -1) {
            findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).apply {
                this.gravity = gravity
            }
        }

        fieldLabel?.let { label ->
            findViewById<AppCompatTextView>(R.id.tvFieldLabel).apply {
                visibility = View.VISIBLE
                text = label
            }
        }

        // The icon is shown at start even when the text is empty; the watcher only hides it after
        // the first text change.
        if (endIcon != 0) {
            findViewById<AppCompatImageView>(R.id.endIcon).apply {
                visibility = View.VISIBLE
                setImageResource(endIcon)
            }
        }

        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).imeOptions = imeOptions

        // textColor is a color resource id resolved here, with the default used when the attribute
        // is absent.
        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).setTextColor(
            ContextCompat.getColor(context, textColor)
        )

        if (backgroundOption) {
            // Swaps the underline's background for the transparent drawable, which later setTint
            // calls then act on.
            findViewById<View>(R.id.line).setBackgroundResource(R.drawable.background_transparent)
        }

        // Hides the error row and sets the idle tint; hasFocus is still false here, so the
        // underline starts grey.
        resetErrorState()
    }

    private fun setupTextListeners() {
        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Example: typing one letter into an empty field makes the icon visible, and
                // deleting it hides the icon again.
                findViewById<AppCompatImageView>(R.id.endIcon).visibility = if (s.isNullOrEmpty()) {
                    GONE
                } else {
                    VISIBLE
                }
            }
        })

        // Tapping the icon empties the field, which in turn makes the watcher hide the icon.
        findViewById<AppCompatImageView>(R.id.endIcon).setOnClickListener {
            findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).setText("")
        }
    }

    private fun setupPasswordToggle() {
        findViewById<CheckBox>(R.id.btnTogglePwd).setOnCheckedChangeListener { _, isChecked ->
            findViewById<AutoCompleteTextView>(R.id.edtContentV2).transformationMethod = if (isChecked) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor after the last character once the transformation is swapped; with
            // empty text there is nothing to place it after.
            if (!findViewById<AutoCompleteTextView>(R.id.edtContentV2).text.isNullOrEmpty())  {
                findViewById<AutoCompleteTextView>(R.id.edtContentV2).setSelection(
                    findViewById<AutoCompleteTextView>(R.id.edtContentV2).text.toString().length
                )
            }
        }
    }

    private fun setupFocusListener() {
        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).onFocusChangeListener =
            View.OnFocusChangeListener { _, focus ->
                focusChangeCallback?.invoke(focus)
                hasFocus = focus

                // This tint replaces any error tint from showError, while the error text itself
                // stays visible.
                if (focus) {
                    findViewById<View>(R.id.line).background.setTint(
                        ContextCompat.getColor(context, R.color.raffles_blue)
                    )
                } else {
                    findViewById<View>(R.id.line).background.setTint(
                        ContextCompat.getColor(context, R.color.raffles_light_grey)
                    )
                }
            }
    }

    /**
     * Fills the inner field's dropdown with list and shows the chosen entry. selectedIndex must be
     * a valid index into list, and null clears the text; for example, three names with
     * selectedIndex 1 show the second name. The callback gets the clicked position. A click on the
     * container opens the list, which together with setReadOnlyMode's touch forwarding makes the
     * whole field act as a picker.
     */
    fun setDropdownOptions(
        list: Array<String>,
        selectedIndex: Int?,
        callback: (optionIndex: Int) -> Unit
    ) {
        val autoCompleteAdapter: ArrayAdapter<String> = ArrayAdapter(
            context,
            R.layout.item_spinner_selection,
            list
        )
        (findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2) as? AutoCompleteTextView)?.setAdapter(autoCompleteAdapter)
        if (selectedIndex == null) {
            // Passing false turns off filtering, so setting the text does not narrow or pop up the
            // dropdown.
            findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).setText("", false)
        } else {
            findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2)
                .setText(list[selectedIndex], false)
        }
        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).onItemClickListener =
            ItemClickListener(onSelect = callback)

        // Replaces any earlier click listener on the container.
        setOnClickListener {
            findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).showDropDown()
        }
    }

    fun getFieldLabel(): String {
        // An absent label view yields an empty string.
        return findViewById<AppCompatTextView>(R.id.tvFieldLabel)?.text?.toString() ?: ""
    }

    fun getHintText(): String {
        // Reads the floating hint first and falls back to the field's hint when the floating one
        // is null or an empty string.
        return if (!findViewById<TextInputLayout>(R.id.textInputLayout).hint.isNullOrEmpty()) {
            "${findViewById<TextInputLayout>(R.id.textInputLayout).hint}"
        } else {
            findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).hint.toString()
        }
    }

    fun getText() = findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2)?.text?.toString() ?: ""

    /**
     * The mode and icons set here belong to the TextInputLayout, apart from the endIcon image view
     * that the clear action uses.
     */
    fun setEndIconMode(mode: Int) {
        findViewById<TextInputLayout>(R.id.textInputLayout)?.endIconMode = mode
    }

    fun setEndIconRes(endIconRes: Int) {
        findViewById<TextInputLayout>(R.id.textInputLayout)?.setEndIconDrawable(endIconRes)
    }

    fun setEndIconUrl(url: String) {
        // The image loads asynchronously, and the end icon changes only when Glide reports the
        // drawable ready.
        Glide.with(context)
            .asDrawable()
            .load(url)
            .into(object : CustomTarget<Drawable>() {
                // Clearing replaces the loaded drawable with the placeholder as the end icon.
                override fun onLoadCleared(placeholder: Drawable?) {
                    findViewById<TextInputLayout>(R.id.textInputLayout)?.endIconDrawable = placeholder
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    findViewById<TextInputLayout>(R.id.textInputLayout)?.endIconDrawable = resource
                }
            })
    }

    fun setFieldLabel(fieldLabel: String?) {
        // Null or empty input leaves the current label and its visibility unchanged.
        if (!fieldLabel.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(R.id.tvFieldLabel)?.visibility = VISIBLE
            findViewById<AppCompatTextView>(R.id.tvFieldLabel)?.text = fieldLabel
        }
    }

    fun setHintText(hintText: String?) {
        // Picks the same target as init, so hints set later follow the layout chosen by the
        // attribute.
        if (showedHintLabel) {
            findViewById<TextInputLayout>(R.id.textInputLayout)?.hint = hintText
        } else {
            findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2)?.hint = hintText
        }
    }

    fun setInputType(inputType: Int) {
        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2)?.inputType = inputType
    }

    /**
     * Keeps one callback, replacing any earlier one; it is fed by the inner field's focus
     * listener, not by this container's own focus.
     */
    fun setOnFocusChangeListener(callback: (hasFocus: Boolean) -> Unit) {
        this.focusChangeCallback = callback
    }

    fun setOnTextChangedListener(textWatcher: TextWatcher) {
        // Watchers pile up: each call adds one more, next to the end icon watcher.
        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).addTextChangedListener(textWatcher)
    }

    fun setText(text: String?) {
        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).let {
            it?.setText(text)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setReadOnlyMode() {
        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).apply {
            isFocusable = false
            isFocusableInTouchMode = false
            inputType = -1
            // Forward touches to the container so its own click handling runs
            setOnTouchListener { _, event ->
                this@CustomizedEditTextV2.onTouchEvent(event)
                // Returning false lets the field still handle the same touch itself.
                false
            }
        }
    }

    fun clearEditFocus() {
        findViewById<AppCompatAutoCompleteTextView>(R.id.edtContentV2).clearFocus()
    }

    /**
     * Clears the error row and restores the underline to the focused tint or the idle tint.
     */
    fun resetErrorState() {
        findViewById<AppCompatTextView>(R.id.tvError).apply {
            visibility = View.GONE
            this@CustomizedEditTextV2.findViewById<AppCompatImageView>(R.id.iconError).visibility = View.GONE
            text = ""
        }
        if (hasFocus) {
            findViewById<View>(R.id.line).background.setTint(
                ContextCompat.getColor(context, R.color.raffles_blue)
            )
        } else {
            findViewById<View>(R.id.line).background.setTint(
                ContextCompat.getColor(context, R.color.raffles_light_grey)
            )
        }
    }

    /**
     * With null or empty errorText, the earlier error text and icon stay as they were and only the
     * underline turns to the error color; a null showErrorIcon counts as false.
     */
    fun showError(errorText: String? = null, showErrorIcon: Boolean? = false) {
        if (!errorText.isNullOrEmpty()) {
            findViewById<AppCompatTextView>(R.id.tvError).apply {
                visibility = View.VISIBLE
                text = errorText
            }
            findViewById<AppCompatImageView>(R.id.iconError).apply {
                visibility = if (showErrorIcon == true) View.VISIBLE else View.GONE
            }
        }
        // This tint lasts until resetErrorState or the next focus change.
        findViewById<View>(R.id.line).background.setTint(
            ContextCompat.getColor(context, R.color.raffles_error)
        )
    }
}
