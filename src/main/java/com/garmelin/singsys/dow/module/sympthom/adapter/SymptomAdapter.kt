/*
 * Shows one string per row. A row tap reports the string and its current position to the listener.
 */
package com.garmelin.singsys.dow.module.sympthom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rcPatient.R

/** A plain list of symptom names (the symptoms given, or the evidence for or against a condition). */
class SymptomAdapter(
    private val context: Context,
    private var items: MutableList<String>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<SymptomAdapter.ViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(item: String, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvSymptomName)
    }

    /**
     * The adapter keeps the given list by reference. Later changes made to that list appear only
     * after another notify.
     */
    fun updateItems(newItems: MutableList<String>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_symthom_checker_result_detail, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item
        // The whole row is clickable. The position is read at the moment of the click rather than
        // at bind time.
        holder.itemView.setOnClickListener { listener.onItemClick(item, holder.adapterPosition) }
    }
}
