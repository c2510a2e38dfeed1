/*
 * Shows picked symptoms by their label, each with a remove icon that reports the symptom and its
 * position. The adapter never removes the symptom itself.
 */
package com.garmelin.singsys.dow.module.sympthom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Symptom
import com.rcPatient.R

/** The symptoms the user has picked, as chips; each chip's cross removes its symptom. */
class SymptomAdapter2(
    private val context: Context,
    private var items: MutableList<Symptom>,
    private val listener: OnRemoveListener
) : RecyclerView.Adapter<SymptomAdapter2.ViewHolder>() {

    interface OnRemoveListener {
        fun onRemove(item: Symptom, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvSymptomName)
        val remove: ImageView = view.findViewById(R.id.btnRemove)
    }

    /**
     * Replaces the list reference and rebinds all rows. This is how the listener's removal becomes
     * visible.
     */
    fun updateItems(newItems: MutableList<Symptom>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_symthom, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.label
        // Only the cross is clickable, not the row. Removal is left to the listener, which must
        // update the list and call updateItems.
        holder.remove.setOnClickListener { listener.onRemove(item, holder.adapterPosition) }
    }
}
