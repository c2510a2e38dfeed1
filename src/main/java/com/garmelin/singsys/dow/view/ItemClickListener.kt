/*
 * Turns an AdapterView item click into a callback that receives only the clicked position, as the
 * dropdown uses it.
 */
package com.garmelin.singsys.dow.view

import android.view.View
import android.widget.AdapterView

internal class ItemClickListener(
    private val onSelect: (optionIndex: Int) -> Unit
): AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, optionIndex: Int, id: Long) {
        onSelect.invoke(optionIndex)
    }
}
