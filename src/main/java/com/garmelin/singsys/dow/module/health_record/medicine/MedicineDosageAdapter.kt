/*
 * Binds a day's reminder rows, each a time and a dosage, into a RecyclerView from a private copy
 * of the list, so changes to the caller's list appear only after updateItems. A tap on a row
 * reports that row's item and position to DosageItemListener.
 */
package com.garmelin.singsys.dow.module.health_record.medicine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.FrequencyMedicine
import com.rcPatient.R

/** The reminders of a day, each with its time and the dosage to take then; a tap on one goes to the listener. */
class MedicineDosageAdapter(
    private val context: Context,
    items: List<FrequencyMedicine>,
    private val listener: DosageItemListener
) : RecyclerView.Adapter<MedicineDosageAdapter.ViewHolder>() {

    interface DosageItemListener {
        fun onItemClick(item: FrequencyMedicine, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val time: TextView = view.findViewById(R.id.tvTime)
        val dosage: TextView = view.findViewById(R.id.tvDosage)
    }

    /**
     * This is a copy of the constructor's list, so later edits to the passed list don't change
     * what is shown.
     */
    private var items = items.toList()

    fun updateItems(items: List<FrequencyMedicine>) {
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_medicine_dosage, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.time.text = item.time
        // An empty dosage shows the R.string.dosage text as a placeholder instead of a blank cell.
        holder.dosage.text = item.dosage.ifEmpty { context.getString(R.string.dosage) }
        // The position is captured when the row is bound and stays until that row is rebound;
        // updateItems triggers a rebind.
        holder.itemView.setOnClickListener { listener.onItemClick(item, position) }
    }

    override fun getItemCount() = items.size
}
