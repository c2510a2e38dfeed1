/*
 * Provides a themed auto-complete field that opens its suggestion list on a tap or on focus, even
 * with empty text, and can switch between typing and pick-only use through canInputText. A private
 * flag tracks whether the list is open: showDropDown and dismissDropDown set it, losing focus
 * clears it, and onTouchEvent reads it so each tap toggles the list. setErrorState tints the
 * background red and shows an error view the caller supplies. Text watchers hide that view and
 * clear the tint before any edit, textChanges exposes the text as an Observable, and autofill is
 * switched off.
 */
package com.garmelin.singsys.dow.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat

import com.garmelin.singsys.dow.util.ui.ThemeUtils

import com.rcPatient.R

import androidx.appcompat.view.ContextThemeWrapper

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class AutocompleteDropDownSeciality : AppCompatAutoCompleteTextView {

    /**
     * True between showDropDown and dismissDropDown; onTouchEvent reads it to decide whether a tap
     * closes or opens the list.
     */
    private var dropDownShowing = false

    /**
     * Error view set by setErrorState; the watchers hide it again on the next text change.
     */
    var errorTextView: TextView? = null
    /**
     * When false, gaining focus hides the keyboard and removes the key listener, so the field
     * becomes pick-only; when true, gaining focus shows the keyboard and the list.
     */
    var canInputText = false

    var position: Int = -1
        private set

    /**
     * Wraps the context in the Autocomplete style so the view's theme attributes come from that
     * style.
     */
    constructor(context: Context, attrs: AttributeSet) : super (
            ContextThemeWrapper(context, R.style.Autocomplete), attrs
    )

    /**
     * Shows iconRes at the end only while there is text, and a tap in the end padding empties the
     * text. iconRes must be non-null once text is entered, because afterTextChanged dereferences
     * it with !!.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setClearIcon(iconRes: Int?) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        this.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                if (editable!!.isEmpty()) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                } else {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, iconRes!!), null)
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                // Any edit hides the error view and clears the red tint before the new text lands.
                errorTextView?.visibility = View.GONE
                clearErrorTint()
            }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { }
        })
        // A tap on the end drawable clears the text
        setOnTouchListener(object: View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent?): Boolean {
                // The end drawable sits inside the right compound padding, so an up event at or
                // past width minus that padding counts as a tap on it; for example, width 400 and
                // padding 48 means x >= 352. Returning false otherwise lets normal touch handling
                // run.
                if (event!!.action == MotionEvent.ACTION_UP && event.x >= (width - this@AutocompleteDropDownSeciality.compoundPaddingRight)) {
                    setText("")
                    return true
                }
                return false
            }
        })
    }

    fun clearErrorTint() {
        // mutate keeps the filter change on this view's background instead of on drawable state
        // shared with other views.
        with(background.mutate()) {
            clearColorFilter()
        }
    }

    /**
     * Each call creates a new subject and adds a new watcher, and the Observable emits the full
     * text after every change.
     */
    fun textChanges(): Observable<String> {
        val subject: PublishSubject<String> = PublishSubject.create<String>()
        addTextChangedListener(TextChangeForwarder(subject, this))
        return subject
    }

    override fun dismissDropDown() {
        super.dismissDropDown()
        dropDownShowing = false
    }

    override fun onAttachedToWindow() {
        // Excludes this view and its descendants from autofill before attaching, in line with
        // getAutofillType below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
        }
        super.onAttachedToWindow()
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        if (focused) {
            if (canInputText) {
                (this@AutocompleteDropDownSeciality).requestFocus()
                val imm : InputMethodManager= context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Forces the soft keyboard open, then shows the cursor and the list.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                isCursorVisible = true
                showDropDown()
            } else {
                val imm= context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(windowToken, 0)
                // Removing the key listener stops keyboard input, so choosing from the list is the
                // only way to set text.
                setKeyListener(null)
            }
        } else {
            // Resets the flag so the first tap after focus returns opens the list.
            dropDownShowing = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Each finger lift toggles the list: if it is open, the tap closes it; if it is closed,
        // the tap requests focus and opens it. The event still goes to super afterwards.
        if (event.action == MotionEvent.ACTION_UP) {
            if (dropDownShowing) {
                dismissDropDown()
            } else {
                (this@AutocompleteDropDownSeciality).requestFocus()
                showDropDown()
            }
        }
        return super.onTouchEvent(event)
    }

    // The themed arrow always takes the end position when it can be resolved
    override fun setCompoundDrawablesWithIntrinsicBounds(
            left: Drawable?,
            top: Drawable?,
            right: Drawable?,
            bottom: Drawable?
    ) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(
                left,
                top,
                ContextCompat.getDrawable(context, ThemeUtils.getResourceIdFromAttr(R.attr.ic_arrow_down, context))
                        ?: right,
                bottom
        )
        // Each call adds one more watcher, which hides the error view and clears the tint on every
        // edit.
        this.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
                errorTextView?.visibility = View.GONE
                clearErrorTint()
            }

            override fun afterTextChanged(editable: Editable?) { }

            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { }
        })
    }

    fun setErrorState(errorView: TextView?) {
        // Shows the given view, keeps it so the next edit can hide it, and tints the background
        // red. API 29 and up use BlendModeColorFilter; older versions use the PorterDuff form.
        errorView?.visibility = View.VISIBLE
        errorTextView = errorView
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            with(background.mutate()) {
                colorFilter = BlendModeColorFilter(
                        ContextCompat.getColor(context, R.color.red),
                        BlendMode.SRC_ATOP
                )
            }
        } else {
            with(background.mutate()) {
                setColorFilter(
                        ContextCompat.getColor(context, R.color.red),
                        PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    override fun showDropDown() {
        super.showDropDown()
        dropDownShowing = true
    }

    /**
     * Returning true lets filtering and the list run at any text length, including empty, so the
     * list can open before anything is typed.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }


    /**
     * Sends the field's whole current text to the subject after each edit, reading it from the
     * view rather than from the Editable argument.
     */
    class TextChangeForwarder internal constructor(
            private val subject: PublishSubject<String>,
            private val seciality: AutocompleteDropDownSeciality
    ): TextWatcher {

        override fun afterTextChanged(s: Editable?) {
            subject.onNext(seciality.text.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
    }

    /**
     * Reports no autofill type, so autofill services do not fill this field.
     */
    override fun getAutofillType(): Int {
        return View.AUTOFILL_TYPE_NONE
    }

}
