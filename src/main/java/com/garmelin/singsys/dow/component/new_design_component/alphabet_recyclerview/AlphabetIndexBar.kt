/*
 * Draws a vertical strip of letters as TextViews and turns a touch position on the strip into a
 * letter for a listener. The constructor calls init, which fills the letter list, reads styled
 * attributes and builds one child per letter. Touch handling maps the touch Y to an index in that
 * list. The letter is reported together with the previously reported one, so indexLetters must
 * stay in step with the children.
 */
package com.garmelin.singsys.dow.component.new_design_component.alphabet_recyclerview

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.rcPatient.R

/**
 * A simple and complete index bar.
 * Use LinearLayout to layout every letter item.
 */
class AlphabetIndexBar : LinearLayout {

    /**
     * Ordered letters; indexForY divides the view height by this list's size, so its order and
     * count decide which letter a Y position hits.
     */
    private val indexLetters: ArrayList<String> = arrayListOf()
    private var defStyleAttr = 0
    /**
     * Set when a press starts inside the bar; MOVE events count only while it is true, and UP
     * clears it.
     */
    private var touching = false
    private var attrs: AttributeSet? = null
    /**
     * Only ever overwritten, never cleared on UP, so the first letter of a new gesture is reported
     * with the last letter of the previous one.
     */
    private var lastWord: String? = null
    /**
     * Plz use this method to get touching callback.
     * @param l receives the touched word and the previously touched one.
     */
    fun setOnWordTouchedListener(l: ((String, lastWord: String?) -> Unit)) {
        wordTouchedListener = l
    }

    private var wordTouchedListener: ((String, lastWord: String?) -> Unit)? = null

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.attrs = attrs
        init()
    }

    @SuppressLint("ClickableViewAccessibility", "DefaultLocale")
    private fun buildIndexViews(
        wordMarginBottom: Int,
        underlineWords: String,
        wordStyle: Int,
        wordColor: Int,
        textSize: Float
    ) {

        this.removeAllViews()

        // Letters found anywhere in underlineWords are dropped, ignoring case; for example "xz"
        // removes X and Z and leaves 24 letters, which also shrinks the touch slots.
        indexLetters.removeAll { underlineWords.toLowerCase().contains(it.toLowerCase()) }

        // Letter items.
        for (word in indexLetters) {
            if (underlineWords.toLowerCase().contains(word.toLowerCase()))
                continue

            val tv = TextView(context)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                tv.setTextAppearance(tv.context, wordStyle)
            else
                tv.setTextAppearance(wordStyle)

            val params = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, wordMarginBottom)
            tv.layoutParams = params

            tv.text = word
            tv.setTextColor(ContextCompat.getColor(tv.context, wordColor))

            // -1 is the default init passes when no size attribute is set, so the size from
            // wordStyle is kept in that case.
            if (textSize != -1f) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }
            this.addView(tv)
        }

        // The listener is installed after the children exist, so touches are always measured
        // against the current letter list.
        this.setOnTouchListener { _, event -> dispatchTouch(event) }
    }

    private fun dispatchTouch(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // A press outside the bounds does not start a gesture, so the following MOVE
                // events are ignored as well.
                if (isInside(event.x, event.y)) {
                    touching = true
                    letterAt(indexForY(event.y))?.let { word ->
                        wordTouchedListener?.invoke(word, lastWord)
                        lastWord = word
                        // Returns true only when a letter was found; any other event falls through
                        // to false.
                        return true
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (touching && isInside(event.x, event.y)) {
                    letterAt(indexForY(event.y))?.let { word ->
                        wordTouchedListener?.invoke(word, lastWord)
                        lastWord = word
                        return true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                if (touching)
                    touching = false
            }
        }

        return false
    }

    private fun isInside(x: Float, y: Float): Boolean {
        // Coordinates are local to this view, so the bounds run from 0 to width and from 0 to
        // height.
        return x < width && y < height && y >= 0 && x >= 0
    }

    /**
     * Generate the default letters. U can change this method to generate your own define letters list.
     */
    private fun initLetters() {
        indexLetters.clear()
        // Each code from 65 through 90 becomes a one-character string, giving 26 entries.
        for (i in 65..90) {
            indexLetters.add(i.toChar().toString())
        }
    }

    private fun letterAt(index: Int): String? {
        // Any index outside the list, including the -1 from indexForY on an empty list, yields
        // null, so no callback fires.
        return if (index in 0 until indexLetters.size && !indexLetters.isEmpty()) indexLetters[index]
        else null
    }

    /**
     * Each letter gets an equal slice of the height inside the padding. For example, with height
     * 540, 10 px padding at top and bottom and 26 letters, each slice is 520 / 26 = 20, and Y 55
     * gives (55 - 10) / 20 = 2.25, which truncates to 2.
     */
    private fun indexForY(mY: Float): Int {

        when {
            indexLetters.isEmpty() -> return -1
            mY < paddingTop -> return 0
            // Touches inside the top or bottom padding clamp to the first or last letter instead
            // of falling outside the list.
            mY >= height - paddingBottom -> return indexLetters.size - 1
            else -> {
                val textHeight = (height - (paddingBottom + paddingTop)) / indexLetters.size
                return ((mY - paddingTop) / textHeight).toInt()
            }
        }
    }

    /**
     * The letters must exist before buildIndexViews, which filters them and creates one view for
     * each.
     */
    private fun init() {
        this.orientation = VERTICAL
        initLetters()
        // Init attr.
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.AlphabetIndexBar, defStyleAttr, 0)
        // The styleable entries are read by position: 1 is the bottom margin, 0 the words to leave
        // out, 4 the text style, 2 the colour resource and 3 the text size.
        val wordMarginBottom = typedArray.getDimensionPixelSize(
            1,
            0
        )
        val underlineWords = typedArray.getString(
            0
        ) ?: ""
        val wordStyle =
            typedArray.getResourceId(4, 0)
        val wordColor = typedArray.getResourceId(
            2,
            R.color.black
        )
        val wordTextSize = typedArray.getDimensionPixelSize(
            3,
            -1
        )
        buildIndexViews(wordMarginBottom, underlineWords, wordStyle, wordColor, wordTextSize.toFloat())
        // Recycled only after every value has been read and the views have been built.
        typedArray.recycle()
    }

}
