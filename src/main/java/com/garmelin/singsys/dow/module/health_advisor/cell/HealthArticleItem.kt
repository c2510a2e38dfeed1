/*
 * Binds a HealthArticles into item_health_articles. getLayoutRes names the layout,
 * onCreateViewHolder wraps the given cell view unchanged, and onBindViewHolder fills the title and
 * description.
 */
package com.garmelin.singsys.dow.module.health_advisor.cell

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.HealthArticles
import com.jaychang.srv.h
import com.rcPatient.R

/** A health article in a SimpleRecyclerView: its title and description. */
class HealthArticleItem(article: HealthArticles) : h<HealthArticles, HealthArticleItem.ViewHolder>(article) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)
        val description: TextView = view.findViewById(R.id.tvDescription)
    }

    override fun getLayoutRes(): Int = R.layout.item_health_articles

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): ViewHolder = ViewHolder(cellView)

    /**
     * position, context and payload are ignored, so every bind rewrites both texts in full.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, context: Context, payload: Any?) {
        holder.title.text = item.title
        holder.description.text = item.description
    }
}
