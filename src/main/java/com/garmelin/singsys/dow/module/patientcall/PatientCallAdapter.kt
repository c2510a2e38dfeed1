/*
 * Binds ServiceCall providers to item_patient_call rows and hands each row's taps to
 * OnItemClickListener: the call button, the document button and a long press on the row.
 * updateItems swaps in the given list as it is, without copying it, and redraws every row.
 */
package com.garmelin.singsys.dow.module.patientcall

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.ServiceCall
import com.rcPatient.R

/**
 * The providers of a home care service: each with its name and opening hours, a button to call it
 * and, when it has one, a button to open its document.
 */
class PatientCallAdapter(
    private val context: Context,
    items: List<ServiceCall>,
    private val listener: OnItemClickListener
) : RecyclerView.Adapter<PatientCallAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onCallClick(item: ServiceCall, position: Int)
        fun onDocumentClick(item: ServiceCall, position: Int)
        fun onItemLongClick(item: ServiceCall, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvProviderName)
        val hours: TextView = view.findViewById(R.id.tvOpeningHours)
        val call: Button = view.findViewById(R.id.btnCallProvider)
        val document: Button = view.findViewById(R.id.btnDocument)
    }

    private var items: List<ServiceCall> = items

    fun updateItems(newItems: List<ServiceCall>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_patient_call, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.hours.text = item.openingHours
        // Listeners are set again on every bind, so a recycled holder reports its current item
        // rather than the one it showed before.
        holder.call.setOnClickListener { listener.onCallClick(item, holder.adapterPosition) }
        // A blank url (empty or only whitespace) hides the document button; both states are set
        // because a recycled holder keeps the last row's visibility.
        holder.document.visibility = if (item.url.isBlank()) View.GONE else View.VISIBLE
        holder.document.setOnClickListener { listener.onDocumentClick(item, holder.adapterPosition) }
        // Returning true consumes the long press, so no ordinary click follows it.
        holder.itemView.setOnLongClickListener {
            listener.onItemLongClick(item, holder.adapterPosition)
            true
        }
    }
}
