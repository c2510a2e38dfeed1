/*
 * Shows a list of PreferedDay entries in a RecyclerView, each row filling three text views, and
 * reports taps to the listener given at construction.
 */
package com.garmelin.singsys.dow.module.appoiment_detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.PreferedDay
import com.rcPatient.R

/** The days the patient asked for an appointment on; setting [items] shows the new list. */
class PreferredDayAdapter(
    private val context: Context,
    items: List<PreferedDay>,
    private val listener: OnPreferredDayClickListener
) : RecyclerView.Adapter<PreferredDayAdapter.ViewHolder>() {

    interface OnPreferredDayClickListener {
        fun onPreferredDayClick(item: PreferedDay, position: Int)
    }

    /**
     * Assigning a new list redraws every row through notifyDataSetChanged. Changes made inside the
     * list already held go unseen until a list is assigned again.
     */
    var items: List<PreferedDay> = items
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val day: TextView = view.findViewById(R.id.tvDay)
        val dayMonth: TextView = view.findViewById(R.id.tvDayMonth)
        val dayInWeek: TextView = view.findViewById(R.id.tvDayInWeek)
    }

    /**
     * Inflates with the adapter's own context rather than the parent's, attaching the row only
     * through the RecyclerView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_perfered_day, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.day.text = item.day
        holder.dayMonth.text = item.dayMonth
        holder.dayInWeek.text = item.dayInWeek
        // The item is captured when the row is bound, but the position is read from the holder at
        // tap time. It follows rows that moved since binding and can be RecyclerView.NO_POSITION
        // while a row is being removed.
        holder.itemView.setOnClickListener { listener.onPreferredDayClick(item, holder.adapterPosition) }
    }
}
