/*
 * Shows each HealthTopic as a check box and writes each tick straight into that topic's own check
 * field. The list's owner therefore reads the choices from the topic objects, not from the
 * adapter.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_topics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.HealthTopic
import com.rcPatient.R

/** The health topics, each with a check box that sets whether the user follows it. */
class TopicsAdapter(
    private val context: Context,
    private var topics: List<HealthTopic>,
    private val listener: TopicsAdapterListener
) : RecyclerView.Adapter<TopicsAdapter.ViewHolder>() {

    /** Told about the topics list; the screen needs no event of it yet. */
    interface TopicsAdapterListener

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.cbTopic)
    }

    /**
     * Replaces the list and binds every row again.
     */
    fun updateTopics(topics: List<HealthTopic>) {
        this.topics = topics
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_health_topic, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val topic = topics[position]
        // The listener is cleared before isChecked is set. A recycled holder still carries the
        // previous topic's listener, which would otherwise copy this topic's state into that
        // earlier topic.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.text = topic.name
        holder.check.isChecked = topic.check.get()
        holder.check.setOnCheckedChangeListener { _, checked -> topic.check.set(checked) }
    }

    override fun getItemCount(): Int = topics.size
}
