/*
 * Binds notifications to rows of item_notification and reports taps on a row to the
 * ItemClickListener. Each row shows the text, wrapped in a format string and set in bold when
 * unread, and the formatted creation time. updateItems replaces the whole list and redraws every
 * row.
 */
package com.garmelin.singsys.dow.module.notification

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Notification
import com.garmelin.singsys.dow.utils.AgeCalculator
import com.rcPatient.R

/** The notification list's rows: each notification's text, unread ones marked, and when it came. */
class NotificationAdapter(
    private val context: Context,
    items: List<Notification>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<NotificationAdapter.Holder>() {

    interface ItemClickListener {
        fun onItemClick(item: Notification, position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvText: TextView = view.findViewById(R.id.tvText)
        val tvDate: TextView = view.findViewById(R.id.tvDate)
    }

    /**
     * Holds its own copy, so changes the caller makes to the passed list show only after
     * updateItems.
     */
    private var items: List<Notification> = items.toList()

    fun updateItems(items: List<Notification>) {
        this.items = items.toList()
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_notification, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // An unread item's text is passed into the unread_notification string; a read one shows as
        // it is.
        holder.tvText.text = if (item.read) item.text else context.getString(R.string.unread_notification, item.text)
        holder.tvText.setTypeface(null, if (item.read) Typeface.NORMAL else Typeface.BOLD)
        holder.tvDate.text = AgeCalculator.formatDateTime(item.createdAt, true)
        // Reports the holder's position at tap time, which can differ from position if rows moved
        // since binding.
        holder.itemView.setOnClickListener { listener.onItemClick(item, holder.adapterPosition) }
    }
}
