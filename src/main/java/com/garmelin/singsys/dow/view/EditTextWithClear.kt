/*
 * Extends TextInputEditText with an end-side clear icon and an error display. The field shows
 * clearIcon at its end while it holds text, and a tap released over the end padding empties it. An
 * error is shown by tinting the background and showing a TextView supplied by the caller. That
 * view is remembered in errorTextView, so the next edit hides it and clears the tint again.
 * Autofill is switched off both through importantForAutofill and through getAutofillType.
 */
package com.garmelin.singsys.dow.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.rcPatient.R

/**
 * Wraps the caller's context in R.style.AppTheme_LighterEditText, so the field is styled from that
 * theme.
 */
class EditTextWithClear(context: Context, attrs: AttributeSet) : TextInputEditText(
    ContextThemeWrapper(context, R.style.AppTheme_LighterEditText), attrs
) {

    private var clearIcon: Drawable? = null
    private var emptyClearIcon: Drawable? = null
    var errorTextView: TextView? = null

    init {
        setupClearButton()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClearButton() {
        // clearIcon is always null during construction, so this loads the default drawable; the !!
        // throws if the resource cannot be loaded.
        clearIcon?:run {
            clearIcon = ContextCompat.getDrawable(context, R.drawable.exo_ic_clear_tint)!!
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
        // Show the clear icon when the field starts with text
        if (!this.text.isNullOrBlank()) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                clearIcon,
                null
            )
        }
        // Keeps the end drawable in step with the content: empty text shows emptyClearIcon and any
        // other text shows clearIcon.
        addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                if (s?.isEmpty()!!){
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null,
                        emptyClearIcon,
                        null
                    )
                }else{
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null,
                        clearIcon,
                        null
                    )
                }
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
            // Runs before every edit, including the setText from the clear tap, so any edit hides
            // a shown error and removes the error tint.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                errorTextView?.visibility = View.GONE
                clearErrorTint()
            }
        })
        // A tap released over the end padding area clears the text
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP && event.x >= width - compoundPaddingRight) {
                setText("")
                true
            } else false
        }
    }

    /**
     * A null id only forgets clearIcon; the drawable already shown stays until the next text
     * change redraws the end slot.
     */
    fun setClearIconRes(iconRes: Int?) {
        iconRes?.let {
            clearIcon = ContextCompat.getDrawable(context, iconRes)
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                null, null,
                clearIcon,
                null
            )
        }?:run {
            clearIcon = null
        }
    }

    fun hideErrorView(view: TextView?) {
        view?.visibility = View.GONE
        clearErrorTint()
    }

    /**
     * Removes the icon now and also for later edits, because afterTextChanged reuses the now-null
     * clearIcon for non-empty text.
     */
    fun removeClearIcon() {
        clearIcon = null
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            null, null,
            null,
            null
        )
    }

    /**
     * mutate gives this field its own drawable state, so the SRC_ATOP error filter does not spread
     * to other views sharing the background. BlendModeColorFilter exists only from API 29, hence
     * the PorterDuff branch.
     */
    fun showError(view: TextView?, errorMsg: String) {
        view?.text = errorMsg
        view?.visibility = View.VISIBLE
        errorTextView = view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            background.mutate().colorFilter = BlendModeColorFilter(ContextCompat.getColor(context, R.color.raffles_error), BlendMode.SRC_ATOP)
        }else{
            background.mutate().setColorFilter(ContextCompat.getColor(context, R.color.raffles_error), PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun clearErrorTint() {
        background.mutate().clearColorFilter()
    }

    /**
     * Applies the same error tint as showError but leaves the view's current text as it is.
     */
    fun setErrorState(view: TextView?) {
        view?.visibility = View.VISIBLE
        errorTextView = view
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            background.mutate().colorFilter = BlendModeColorFilter(ContextCompat.getColor(context, R.color.raffles_error), BlendMode.SRC_ATOP)
        }else{
            background.mutate().setColorFilter(ContextCompat.getColor(context, R.color.raffles_error), PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Reports no autofill type, in addition to the importantForAutofill setting made in
     * setupClearButton.
     */
    override fun getAutofillType(): Int {
        return View.AUTOFILL_TYPE_NONE
    }
}
