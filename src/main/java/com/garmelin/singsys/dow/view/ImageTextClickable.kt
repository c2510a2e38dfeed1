/*
 * Works like ImageText but uses its own layout with the same R.styleable.ImageText attributes. It
 * adds a `line` view whose visibility comes from the attributes, and the text property reads and
 * writes the label.
 */
package com.garmelin.singsys.dow.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.rcPatient.R

class ImageTextClickable(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    init {
        initAttributes(context, attrs)
    }

    fun initAttributes(context: Context, attrs: AttributeSet?) {
        // Attaches the layout to this view before the lookups below, which depend on it.
        inflate(context, R.layout.layout_image_text_clickable, this)

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ImageText,
            0, 0
        )
        try {
            findViewById<TextView>(R.id.tvLabel).apply {
                this.text = typedArray.getString(0)
                this.hint = typedArray.getString(1)
            }
            findViewById<View>(R.id.line).apply {
                // Index 3 of R.styleable.ImageText defaults to true, so the line stays visible
                // unless the attribute turns it off.
                this.visibility =
                    if (typedArray.getBoolean(3, true)) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
            }
            // A missing icon attribute gives 0, which leaves the image empty.
            findViewById<ImageView>(R.id.ivIcon).setImageResource(
                typedArray.getResourceId(
                    2,
                    0
                )
            )
        } finally {
            // Recycled in finally so that it is returned even if a setter throws.
            typedArray.recycle()
        }

    }

    var text: String
        get() = findViewById<TextView>(R.id.tvLabel).text.toString()
        set(value) {
            text
            findViewById<TextView>(R.id.tvLabel).text = value
        }

}
