/*
 * An autocomplete field that acts as a dropdown. Each tap opens or closes the suggestion list, and
 * filtering runs at any text length. When canInputText is false, focusing the field hides the
 * keyboard and removes the key listener, so it can only be picked from. The showDropDown and
 * dismissDropDown overrides keep dropDownShown up to date, and onTouchEvent reads it to toggle the
 * list. showError and setErrorState tint the background and show an error TextView. Text watchers
 * undo both at the next edit.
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
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class AutocompleteDropDown(context: Context, attrs: AttributeSet) :
    AppCompatAutoCompleteTextView(ContextThemeWrapper(context, R.style.Autocomplete), attrs) {

    /**
     * Set by showDropDown and cleared by dismissDropDown and by losing focus. Only onTouchEvent
     * reads it.
     */
    private var dropDownShown = false
    private var selectedPosition = -1
    /**
     * When false, picking a suggestion leaves the current text instead of the item's string.
     */
    var convertSelectionToString: Boolean = true
    var canInputText: Boolean = false
    /**
     * Kept so that the text watchers can hide it again at the next edit.
     */
    var errorTextView: TextView? = null

    val position: Int get() = selectedPosition

    @SuppressLint("ClickableViewAccessibility")
    fun initClearButton(drawableRes: Int?) {
        // Starts with no drawables, so the clear icon appears only once there is text.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // If text is present and drawableRes is null, the `!!` throws.
                if (p0!!.isEmpty())
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                else
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null, null, ContextCompat.getDrawable(
                            context,
                            drawableRes!!
                        ), null
                    )
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                errorTextView?.visibility = View.GONE
                clearErrorColor()
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        })

        setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // On a finger lift inside the right compound padding, the text is cleared. For
                // example, with a width of 600 and compoundPaddingRight of 80, any x at or above
                // 520 counts. Returning true consumes the event, so onTouchEvent does not also
                // toggle the list.
                if (event.action == MotionEvent.ACTION_UP)
                    if (event.x >= (width - compoundPaddingRight)) {
                        this@AutocompleteDropDown.setText("")
                        return true
                    }

                return false
            }
        })
    }

    /**
     * Same as setErrorState but also sets the message text.
     */
    fun showError(errorView: TextView?, errorMsg: String) {
        errorView?.text = errorMsg
        errorView?.visibility = View.VISIBLE
        errorTextView = errorView

        // API 29 and later tint with BlendModeColorFilter using raffles_error; older versions use
        // PorterDuff with red. mutate() keeps the tint from spreading to other views that share
        // the drawable's state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val blendModeColorFilter = BlendModeColorFilter(ContextCompat.getColor(context,
                R.color.raffles_error), BlendMode.SRC_ATOP)
            background.mutate().colorFilter = blendModeColorFilter
        } else {
            background.mutate()
                .setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_ATOP)
        }
    }

    fun clearErrorColor() {
        background.mutate().clearColorFilter()
    }

    override fun convertSelectionToString(selectedItem: Any?): CharSequence {
        // Returning the current text means that picking an item does not replace what is shown.
        return if (convertSelectionToString)
            super.convertSelectionToString(selectedItem)
        else
            text
    }

    /**
     * Each call adds a new watcher and a new subject. PublishSubject does not replay, so
     * subscribers only see edits made after they subscribe.
     */
    fun textChanges(): Observable<String> {
        val sub = PublishSubject.create<String>()
        addTextChangedListener(TextSubjectWatcher(sub, this))
        return sub
    }

    /**
     * Always allowing filtering lets an empty field show the full list.
     */
    override fun enoughToFilter(): Boolean {
        return true
    }

    override fun dismissDropDown() {
        super.dismissDropDown()
        dropDownShown = false
    }

    override fun onFocusChanged(
        focused: Boolean, direction: Int, previouslyFocusedRect: Rect?
    ) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // Either branch dismisses the list in the end, so focus alone never leaves it open; a tap
        // opens it.
        if (focused) {
            if (canInputText) {
                // filter is null when no filterable adapter is set, so filtering is skipped then.
                if (filter != null)
                    performFiltering(text, 0)
                requestFocus()
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                isCursorVisible = true

            } else {
                if (filter != null)
                    // Filtering with an empty string brings back every item for a field that only
                    // allows picking.
                    performFiltering("", 0)
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(windowToken, 0)
                // A null keyListener makes the field non-editable.
                keyListener = null
            }

            dismissDropDown()
        } else {
            dropDownShown = false
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Each tap opens or closes the list based on dropDownShown. The superclass still
            // handles the event afterwards.
            MotionEvent.ACTION_UP ->
                if (dropDownShown) // force the drop down to close when it's open
                    dismissDropDown()
                else {
                    requestFocus()
                    showDropDown()
                }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Replaces the right drawable with the theme's ic_arrow_down, and uses the given right
     * drawable only if getDrawable returns null. The relative variant treats left and right as
     * start and end. Every call adds one more error-clearing watcher.
     */
    override fun setCompoundDrawablesWithIntrinsicBounds(
        left: Drawable?,
        top: Drawable?,
        right: Drawable?,
        bottom: Drawable?
    ) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(
            left,
            top,
            ContextCompat.getDrawable(
                context, ThemeUtils.getThemeResourceId(R.attr.ic_arrow_down, context)
            ) ?: right, bottom
        )

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                errorTextView?.visibility = View.GONE
                clearErrorColor()
            }

            override fun afterTextChanged(p0: Editable?) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * Keeps the field out of autofill.
     */
    override fun getAutofillType(): Int {
        return AUTOFILL_TYPE_NONE
    }

    /**
     * Shows the error view and tints the background the same way as showError, but leaves the
     * message unchanged.
     */
    fun setErrorState(errorView: TextView?) {
        errorView?.visibility = View.VISIBLE
        errorTextView = errorView

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val blendModeColorFilter = BlendModeColorFilter(ContextCompat.getColor(context,
                R.color.raffles_error), BlendMode.SRC_ATOP)
            background.mutate().colorFilter = blendModeColorFilter
        } else {
            background.mutate()
                .setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_ATOP)
        }
    }

    override fun showDropDown() {
        super.showDropDown()
        dropDownShown = true
    }
}
