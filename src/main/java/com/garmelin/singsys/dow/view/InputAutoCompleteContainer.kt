/*
 * Builds a labelled autocomplete field by inflating a layout into itself and then setting up the
 * inflated children from InputField attributes, so the inflate call must run before any child
 * lookup. Later reads and writes look the children up again with findViewById on every call rather
 * than keeping references, and the field opts itself and its descendants out of autofill.
 */
package com.garmelin.singsys.dow.view

import android.content.Context
import android.os.Build
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.rcPatient.R

/**
 * Wraps an AutocompleteDropDown with a start icon, floating hint and error display, configured
 * from the R.styleable.InputField attributes.
 */
class InputAutoCompleteContainer : FrameLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(context, attrs)
    }

    fun initView(context: Context, attrs: AttributeSet?) {
        inflate(context, R.layout.layout_input_autocomplete_dropdown, this)
        // Attributes are read by raw index: 2 gives the input type (plain text by default), 6 the
        // hint, 7 the start icon resource (0 when absent) and 0 optional initial text.
        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.InputField, 0, 0)
        try {
            val type = a.getInt(2, InputType.TYPE_CLASS_TEXT)
            val hint = a.getString(6)
            val iconRes = a.getResourceId(7, 0)
            val startIcon = findViewById<ImageView>(R.id.img_start_icon)

            startIcon.setImageResource(iconRes)

            val et = findViewById<TextInputLayout>(R.id.input_layout)
            et.hint = hint

            val inputEditText = findViewById<AutocompleteDropDown>(R.id.edt_content)
            inputEditText.inputType = type
            if (a.getString(0) != null) {
                findViewById<AutocompleteDropDown>(R.id.edt_content).setText(a.getString(0))
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                findViewById<AutocompleteDropDown>(R.id.edt_content).importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
            }
        } finally {
            // Recycling in finally releases the typed array even if a lookup above throws.
            a.recycle()
        }
    }

    val hintText: String get() {
        val et = findViewById<TextInputLayout>(R.id.input_layout)
        // String templating turns a null hint into the literal text "null" rather than an empty
        // string.
        return "${et.hint}"
    }

    val text: String get() = if (findViewById<AutocompleteDropDown>(R.id.edt_content).text == null)
        ""
    else findViewById<AutocompleteDropDown>(R.id.edt_content).text.toString()

    fun setErrorState(errorTv: TextView) {
        return findViewById<AutocompleteDropDown>(R.id.edt_content).setErrorState(errorTv)
    }
    /**
     * Together with the importantForAutofill setting in initView, this keeps the autofill
     * framework from treating the container as a fillable field.
     */
    override fun getAutofillType(): Int {
        return AUTOFILL_TYPE_NONE
    }
    fun setText(value: String) {
        val oldValue = text
        findViewById<AutocompleteDropDown>(R.id.edt_content).setText(value)
    }
    fun setErrorState(errorMsg: String) {
        findViewById<AutocompleteDropDown>(R.id.edt_content).showError(findViewById<TextView>(R.id.tv_error), errorMsg)
    }

    /**
     * getOrPut stores a lookup only when it is non-null, so an id with no matching child yields
     * null and is searched again on every later call.
     */
    private val cachedViews = HashMap<Int, View?>()

    /** The child view [id], looked up once and then kept. */
    fun findCachedView(id: Int): View? = cachedViews.getOrPut(id) { findViewById(id) }
}
