/*
 * Shows organisations as radio rows with one checked index kept in the adapter itself. A tap moves
 * that index, redraws every row and then tells the listener. updateItems replaces the list and
 * puts the check back on the first row.
 */
package com.garmelin.singsys.dow.module.select_organization

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.OrganizationRC
import com.rcPatient.R

/**
 * The organisations to choose from, one checked at a time (the first until another is tapped).
 */
class OrganizationAdapter(
    private val context: Context,
    items: List<OrganizationRC>,
    private val listener: OrganizationAdapterListener
) : RecyclerView.Adapter<OrganizationAdapter.ViewHolder>() {

    interface OrganizationAdapterListener {
        fun onItemClick(item: OrganizationRC, index: Int)
    }

    /**
     * Copied into a list the adapter owns, so updateItems can replace the contents without
     * touching the caller's list.
     */
    private val items = items.toMutableList()
    /**
     * Index into items of the checked row. It starts at 0 so the first row shows checked, and it
     * points past the end while items is empty.
     */
    private var selectedIndex = 0

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: RadioButton = view.findViewById(R.id.rb_organization)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_organization_rc, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.name.isChecked = position == selectedIndex
        holder.name.setOnClickListener {
            // Reads the holder's position when the tap happens rather than the position it was
            // bound at, and ignores a tap on a row that is being removed or not yet laid out.
            val index = holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: return@setOnClickListener
            selectedIndex = index
            // Every row is redrawn so the radio that was checked before unchecks.
            notifyDataSetChanged()
            listener.onItemClick(items[index], index)
        }
    }

    /** The checked organisation; none while the list is empty. */
    fun getSelectedOrganization(): OrganizationRC? = items.getOrNull(selectedIndex)

    fun updateItems(newItems: List<OrganizationRC>) {
        items.clear()
        items.addAll(newItems)
        selectedIndex = 0
        notifyDataSetChanged()
    }
}
