/*
 * Binds a list of Eshop records to RecyclerView rows inflated from item_health_store, the layout
 * the store list also uses. The adapter keeps its own list and setItems replaces it whole, then
 * redraws every row. Each bind fills the two text views and ties the row's tap to the listener,
 * passing the item bound to that row.
 */
package com.garmelin.singsys.dow.module.health_store.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Eshop
import com.rcPatient.R

/** One row per e-shop of a store: its name and description; a tap goes to the listener. */
class EshopAdapter(
    private val context: Context,
    items: List<Eshop>?,
    private val listener: OnEshopClickListener
) : RecyclerView.Adapter<EshopAdapter.Holder>() {

    interface OnEshopClickListener {
        fun onItemClick(item: Eshop, position: Int)
    }

    /**
     * A null list from the caller becomes an empty one, so getItemCount reports 0 and binding
     * never starts.
     */
    private var items: List<Eshop> = items.orEmpty()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvDescription: TextView = view.findViewById(R.id.tvDescription)
    }

    fun setItems(items: List<Eshop>?) {
        // toList takes a copy, so later changes to the caller's list do not reach the rows until
        // setItems is called again.
        this.items = items.orEmpty().toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_health_store, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.tvName.text = item.shopname ?: ""
        holder.tvDescription.text = item.description ?: ""
        // The position is read when the tap happens, not when the row is bound, so it gives the
        // row's current place in the adapter.
        holder.itemView.setOnClickListener { listener.onItemClick(item, holder.adapterPosition) }
    }
}
