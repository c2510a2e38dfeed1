/*
 * Inflates one tile per HealthAdvisorItem, forcing the tile's width when a positive width is
 * given. Each tile binds its icon, its title and the item's own click lambda.
 */
package com.garmelin.singsys.dow.module.health_advisor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rcPatient.R

/** The health advisor's menu tiles, each [itemWidth] pixels wide; a tap runs the tile's action. */
class HealthAdvisorAdapter(
    private val context: Context,
    private val items: List<HealthAdvisorItem>,
    private val itemWidth: Int
) : RecyclerView.Adapter<HealthAdvisorAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivIcon)
        val title: TextView = view.findViewById(R.id.tvTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_healthadvisor_action, parent, false)
        // With an itemWidth of 0 or less, the layout's width is kept. With 320, every tile is 320
        // px wide. The params exist because the view is inflated against parent.
        if (itemWidth > 0) view.layoutParams = view.layoutParams.apply { width = itemWidth }
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.iconRes)
        holder.title.setText(item.titleRes)
        // The adapter keeps no selection; each tap simply runs the lambda.
        holder.itemView.setOnClickListener { item.onClick() }
    }

    /**
     * The list is fixed at construction, so new tiles need a new adapter.
     */
    override fun getItemCount(): Int = items.size
}
