/*
 * Binds a replaceable list of HealthVideo items to rows that show only a title. A tap reports the
 * video and its current adapter position to the listener. setItems replaces the whole list and
 * binds every row again.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.HealthVideo
import com.rcPatient.R

/** A list of health videos by title; a tap goes to [listener]. */
class HealthVideoAdapter(
    private val context: Context,
    private var items: List<HealthVideo>,
    private val listener: OnVideoClickListener
) : RecyclerView.Adapter<HealthVideoAdapter.ViewHolder>() {

    interface OnVideoClickListener {
        fun onVideoClick(item: HealthVideo, position: Int)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvTitle)
    }

    fun setItems(items: List<HealthVideo>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_health_video, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val video = items[position]
        holder.title.text = video.title
        // The video is fixed when the row is bound. The position is read when the row is tapped
        // and can be NO_POSITION (-1) while the row is being removed.
        holder.itemView.setOnClickListener { listener.onVideoClick(video, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = items.size
}
