/*
 * Shows a label and an icon from one inflated layout, setting both from XML attributes when the
 * view is constructed; the text property then reads and writes the label.
 */
package com.garmelin.singsys.dow.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.rcPatient.R

class ImageText(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    init {
        initAttributes(context, attrs)
    }

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Attaches the layout to this FrameLayout, so the findViewById lookups below must run
        // after this call.
        inflate(context, R.layout.layout_image_text, this)

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ImageText,
            0, 0
        )

        // Indices follow R.styleable.ImageText: 0 text, 1 hint, 2 icon. A missing icon gives 0,
        // which leaves no image.
        try {
            findViewById<TextView>(R.id.tvLabel).apply {
                this.text = typedArray.getString(0)
                this.hint = typedArray.getString(1)
            }
            findViewById<ImageView>(R.id.ivIcon).setImageResource(
                typedArray.getResourceId(
                    2,
                    0
                )
            )
        } finally {
            // Recycled in finally so that the typed array is returned even if a lookup or setter
            // throws.
            typedArray.recycle()
        }
    }

    /**
     * Reads and writes only the label's text, not its hint.
     */
    var text: String
        get() = findViewById<TextView>(R.id.tvLabel).text.toString()
        set(value) {
            text
            findViewById<TextView>(R.id.tvLabel).text = value
        }

}
