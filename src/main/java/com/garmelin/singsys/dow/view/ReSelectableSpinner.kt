/*
 * Extends the platform spinner so that both setSelection overloads also notify the item-selected
 * listener when the chosen position equals the current one. Each override does the comparison
 * before calling super, because super updates selectedItemPosition, and then calls onItemSelected
 * itself with the selected view, position and id.
 */
package com.garmelin.singsys.dow.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatSpinner

//spinner doesn't trigger callback when we select the same item
class ReSelectableSpinner : AppCompatSpinner {
    /**
     * A null context fails here with a NullPointerException from the !! operator.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    override fun setSelection(position: Int, animate: Boolean) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position, animate)
        if (sameSelected && onItemSelectedListener != null) {
            onItemSelectedListener!!.onItemSelected(this,
                selectedView,
                position,
                selectedItemId)
        }
    }

    override fun setSelection(position: Int) {
        val sameSelected = position == selectedItemPosition
        super.setSelection(position)
        if (sameSelected && onItemSelectedListener != null) {
            onItemSelectedListener!!.onItemSelected(this,
                selectedView,
                position,
                selectedItemId)
        }
    }
}
