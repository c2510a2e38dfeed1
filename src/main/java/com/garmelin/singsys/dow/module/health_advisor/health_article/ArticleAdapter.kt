/*
 * Shows HealthArticles rows and passes taps to an ItemClickListener. setItems replaces the whole
 * list, which the rows then redraw from.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_article

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.HealthArticles
import com.rcPatient.R

/** A list of health articles (title and description); a tap goes to [listener]. */
class ArticleAdapter(
    private val context: Context,
    private var items: List<HealthArticles>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<ArticleAdapter.ViewHolder>() {

    /**
     * Receives the tapped article and its position in the adapter at the moment of the tap.
     */
    interface ItemClickListener {
        fun onItemClick(obj: HealthArticles, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)
        val description: TextView = view.findViewById(R.id.tvDescription)
    }

    fun setItems(items: List<HealthArticles>) {
        this.items = items
        // There is no diffing: every row is rebound, and no item animations run.
        notifyDataSetChanged()
    }

    /**
     * The rows are inflated with the constructor's context, not the parent's.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_health_articles, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val article = items[position]
        holder.title.text = article.title
        holder.description.text = article.description
        // The article is captured at bind time, but the position is read at click time. That
        // position is RecyclerView.NO_POSITION (-1) when the holder is no longer bound to an item.
        holder.itemView.setOnClickListener { listener.onItemClick(article, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
