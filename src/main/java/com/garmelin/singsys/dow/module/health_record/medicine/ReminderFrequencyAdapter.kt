package com.garmelin.singsys.dow.module.health_record.medicine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

/** The choices of how often a day to be reminded, for a drop-down; a tap on one goes to the listener. */
class ReminderFrequencyAdapter(
    context: Context,
    resource: Int,
    items: List<String>,
    private val listener: ItemClickListener
) : ArrayAdapter<String>(context, resource, items) {

    interface ItemClickListener {
        fun onItemSelected(position: Int, item: String)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        super.getView(position, convertView, parent).apply {
            setOnClickListener { listener.onItemSelected(position, getItem(position)!!) }
        }
}
