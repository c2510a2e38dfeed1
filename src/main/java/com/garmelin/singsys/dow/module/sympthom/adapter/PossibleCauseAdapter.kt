/*
 * Binds conditions to rows that show a name and, optionally, a percentage. A row tap passes the
 * condition and its current position to the listener.
 */
package com.garmelin.singsys.dow.module.sympthom.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.ConditionSymptom
import com.rcPatient.R
import kotlin.math.roundToInt

/**
 * The conditions that may cause the symptoms; a tap opens one. [showProbability] shows how likely
 * each is (the rare causes show none).
 */
class PossibleCauseAdapter(
    private val context: Context,
    private var items: MutableList<ConditionSymptom>,
    private val listener: CauseClickListener,
    private val showProbability: Boolean = true
) : RecyclerView.Adapter<PossibleCauseAdapter.ViewHolder>() {

    interface CauseClickListener {
        fun onItemClick(item: ConditionSymptom, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvConditionName)
        val probability: TextView = view.findViewById(R.id.tvProbability)
    }

    /**
     * Keeps a reference to the given list rather than a copy, and rebinds every row.
     */
    fun updateItems(newItems: MutableList<ConditionSymptom>) {
        items = newItems
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_symthom_condition, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The common name is shown unless it is null or blank; otherwise the name is used.
        holder.name.text = item.common_name?.takeIf { it.isNotBlank() } ?: item.name
        holder.probability.visibility = if (showProbability) View.VISIBLE else View.GONE
        // The probability is a fraction scaled to a whole percent: 0.374 becomes 37, and null
        // becomes 0. The text is set even when the row hides it.
        holder.probability.text = context.getString(
            R.string.symptom_condition_probability, ((item.probability ?: 0.0) * 100).roundToInt()
        )
        // The position is read at click time, so it reflects moves made since the row was bound.
        holder.itemView.setOnClickListener { listener.onItemClick(item, holder.adapterPosition) }
    }
}
