/*
 * A vertical A–Z index bar that reports which letter sits under the user's finger. On construction
 * it reads its styled attributes, drops the ignored letters and adds one TextView per remaining
 * letter. A touch listener maps each y position to a letter by splitting the padded height into
 * equal slices. For every touch-down or move over a letter, it calls the registered listener with
 * that letter and the previous one. scrollToLetter is a separate helper that callers use to move a
 * RecyclerView to the position they chose for a letter.
 */
package com.garmelin.singsys.dow.view.dialog.country_picker

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rcPatient.R
import java.util.Locale

class AlphabetIndexBar(context: Context?, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val attrs: AttributeSet?
    private val letters: MutableList<String> = ArrayList()

    /** This method is called when the user's finger position changes over the ordered alphabet  */
    private var onWordTouchedListener: ((String, String?) -> Unit)? = null
    /**
     * This stays 0, so obtainStyledAttributes takes no default style from the theme.
     */
    private var defStyleAttr = 0
    /**
     * This is set only by an in-bounds ACTION_DOWN and cleared on ACTION_UP; move events are
     * reported only while it is true.
     */
    private var touching = false
    /**
     * This is passed to the listener as its second argument. It is null before the first report
     * and is not reset on ACTION_UP, so a new gesture starts with the last letter of the previous
     * one.
     */
    private var lastLetter: String? = null

    /** Populate the list of letters with the entire alphabet  */
    private fun populateLetters() {
        letters.clear()
        for (c in 'A'.code..'Z'.code) {
            letters.add(c.toChar().toString())
        }
    }

    @SuppressLint("ClickableViewAccessibility", "DefaultLocale")
    private fun buildLetterViews(
        marginBottom: Int, ignore: String, textAppearance: Int, textColor: Int,
        textSize: Float
    ) {
        removeAllViews()
        // Ignored letters are taken out of the list itself, so list indices match the child views
        // used for hit testing. The match is case-insensitive: an ignore string of "xz" removes X
        // and Z.
        letters.removeAll {
            ignore.lowercase(Locale.getDefault()).contains(it.lowercase(Locale.getDefault()))
        }
        for (letter in letters) {
            if (!ignore.lowercase(Locale.getDefault())
                    .contains(letter.lowercase(Locale.getDefault()))
            ) {
                val tv = TextView(context)
                // Before API 23 only the Context-taking overload of setTextAppearance exists.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    tv.setTextAppearance(tv.context, textAppearance)
                } else {
                    tv.setTextAppearance(textAppearance)
                }
                val params = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                )
                params.setMargins(0, 0, 0, marginBottom)
                tv.layoutParams = params
                tv.text = letter
                tv.setTextColor(ContextCompat.getColor(tv.context, textColor))
                // -1 is the default set in setupFromAttributes when no size attribute is given; in
                // that case the size from the text appearance is kept.
                if (textSize != -1f) tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                addView(tv)
            }
        }
        setOnTouchListener { v, event -> handleTouchEvent(event) }
    }

    private fun isTouchInside(eventX: Float, eventY: Float): Boolean {
        // The right and bottom edges are exclusive, so a touch exactly at width or height counts
        // as outside.
        return eventX < width && eventY < height && eventY >= 0 && eventX >= 0
    }

    /**
     * DOWN and MOVE return true only when a letter was reported. Returning false on DOWN means
     * this view does not take the gesture.
     */
    private fun handleTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isTouchInside(event.x, event.y)) {
                    touching = true
                    val letter = getLetterAt(getLetterIndexAt(event.y))
                    if (letter != null) {
                        if (onWordTouchedListener != null) onWordTouchedListener!!.invoke(
                            letter,
                            lastLetter
                        )
                        lastLetter = letter
                        return true
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (touching) {
                    if (isTouchInside(event.x, event.y)) {
                        val letter = getLetterAt(getLetterIndexAt(event.y))
                        if (letter != null) {
                            if (onWordTouchedListener != null) onWordTouchedListener!!.invoke(
                                letter,
                                lastLetter
                            )
                            lastLetter = letter
                            return true
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP -> if (touching) {
                touching = false
            }
        }
        return false
    }

    private fun getLetterAt(index: Int): String? {
        return if (index < 0 || index >= letters.size || letters.isEmpty()) {
            null
        } else {
            letters[index]
        }
    }

    /**
     * The content height is split evenly using integer division. Example: height 560, padding 10
     * top and bottom, 26 letters gives a slice of 540 / 26 = 20. Then y = 55 gives (55 - 10) / 20
     * = 2.25, which truncates to index 2, "C".
     */
    private fun getLetterIndexAt(y: Float): Int {
        if (letters.isEmpty()) return -1
        // A touch in the top padding maps to the first letter, and one in the bottom padding maps
        // to the last letter.
        if (y < paddingTop) return 0
        if (y >= height - paddingBottom) return letters.size - 1
        val textViewHeight = (height - (paddingBottom + paddingTop)) / letters.size
        return ((y - paddingTop) / textViewHeight).toInt()
    }

    /** Obtains attribute values  */
    private fun setupFromAttributes() {
        orientation = VERTICAL
        populateLetters()

        // Get handle to styleable array from activity theme
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.AlphabetIndexBar, defStyleAttr, 0
        )

        // Obtain attributes
        val letterViewsMargin = typedArray.getDimensionPixelSize(RE_BOTTOM_ITEM, 0)
        val ignoreLetters = typedArray.getString(IGNORE_LETTERS) ?: ""
        val letterViewsTextAppearance = typedArray.getResourceId(TEXT_APPEARANCE, 0)
        // This is a color resource id, resolved later with ContextCompat.getColor; it defaults to
        // black when the attribute is absent.
        val letterTextColor = typedArray.getResourceId(TEXT_COLOR, R.color.black)
        val letterTextSize = typedArray
            .getDimensionPixelSize(TEXT_SIZE, -1).toFloat()

        // Build list of letters
        buildLetterViews(
            letterViewsMargin, ignoreLetters, letterViewsTextAppearance, letterTextColor,
            letterTextSize
        )

        // Return typed array to the pool
        typedArray.recycle()
    }

    /**
     * A LinearLayoutManager puts the position at the top with no offset. Any other manager only
     * scrolls until the position is visible. If there is no layout manager, nothing happens.
     */
    fun scrollToLetter(letterPosition: Int, recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        if (layoutManager != null) {
            if (layoutManager is LinearLayoutManager) layoutManager.scrollToPositionWithOffset(
                letterPosition,
                0
            ) else layoutManager.scrollToPosition(letterPosition)
        }
    }

    /**
     * The listener fires on every reported touch-down or move, even when the letter is the same as
     * the previous one.
     */
    fun setOnWordTouchedListener(l: (String, String?) -> Unit) {
        onWordTouchedListener = l
    }

    companion object {
        /**
         * These are indices into R.styleable.AlphabetIndexBar and must match its attribute
         * order.
         */
        const val RE_BOTTOM_ITEM = 1
        const val IGNORE_LETTERS = 0
        const val TEXT_APPEARANCE = 4
        const val TEXT_COLOR = 2
        const val TEXT_SIZE = 3
    }

    /**
     * Kotlin runs initializers in textual order, so this block must stay below the letters
     * declaration. It stores attrs before setupFromAttributes reads them.
     */
    init {
        this.attrs = attrs
        setupFromAttributes()
    }
}
