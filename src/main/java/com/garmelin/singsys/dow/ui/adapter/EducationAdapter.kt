/*
 * Shows each Education as one item_education row with a title and a comma-separated detail line,
 * and reports taps to the EducationItemListener. The list is fixed at construction; nothing here
 * changes it or notifies the adapter.
 */
package com.garmelin.singsys.dow.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Education
import com.rcPatient.R

/** A doctor's educations: where (university, else institute) and what (certificate, year). */
class EducationAdapter(
    private val context: Context,
    private val items: List<Education>,
    private val listener: EducationItemListener
) : RecyclerView.Adapter<EducationAdapter.ViewHolder>() {

    interface EducationItemListener {
        fun onItemClick(item: Education, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvEducationTitle)
        val content: TextView = view.findViewById(R.id.tvEducationContent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_education, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The university wins only when it is non-null and non-blank; otherwise the institute is
        // shown as is, so university "" with institute null gives an empty title.
        holder.title.text = item.university?.takeIf { it.isNotBlank() } ?: item.institute ?: ""
        // take(4) keeps the year at the front of gradDate, and nulls and blank parts are dropped
        // before joining: typeOfCert "MBBS", gradDate "2010-06-01", country null gives "MBBS,
        // 2010".
        holder.content.text = listOfNotNull(item.typeOfCert, item.gradDate?.take(4), item.country)
            .filter { it.isNotBlank() }.joinToString(", ")
        // adapterPosition is read at tap time, so it reflects later moves; it is
        // RecyclerView.NO_POSITION (-1) if the row has just been removed.
        holder.itemView.setOnClickListener { listener.onItemClick(item, holder.adapterPosition) }
    }
}
