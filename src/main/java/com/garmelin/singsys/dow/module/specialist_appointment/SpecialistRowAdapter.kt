/*
 * Row adapter shared by the booking steps. Callers pass one function that gives an item's title,
 * one that gives its subtitle and one that handles a tap, so each step reuses one row layout.
 */
package com.garmelin.singsys.dow.module.specialist_appointment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rcPatient.R

/** A step's choices, each a title and a line under it; a tap chooses one. */
class SpecialistRowAdapter<T>(
    private val title: (T) -> String,
    private val subtitle: (T) -> String?,
    private val onClick: (T) -> Unit
) : RecyclerView.Adapter<SpecialistRowAdapter.ViewHolder>() {

    /**
     * Assigning a new list redraws every row. The list is replaced as a whole, not edited in
     * place.
     */
    var items: List<T> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvItemTitle)
        val subtitle: TextView = view.findViewById(R.id.tvItemSubtitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_specialist, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.title.text = title(item)
        val line = subtitle(item)
        holder.subtitle.text = line
        // A null or empty subtitle hides the second line entirely, so no blank line is left under
        // the title.
        holder.subtitle.visibility = if (line.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The listener captures the item bound here. A rebind after the list changes sets a new
        // listener with the new item.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
