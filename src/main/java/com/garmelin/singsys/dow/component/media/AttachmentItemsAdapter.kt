/*
 * Binds a list of attachments to item_media rows. Each row loads the attachment's server url, or
 * else its local path as a file URI, into the image with a placeholder, and shows its name. Its
 * taps and its remove button go to the callbacks given at construction. The adapter keeps its own
 * copy of the list, which only updateItems replaces, so changes to the caller's list show only
 * once they are passed in again.
 */
package com.garmelin.singsys.dow.component.media

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.api.model.Attachment
import com.garmelin.singsys.dow.utils.extensions.ImageLoader
import com.rcPatient.R
import java.io.File

/**
 * A health record's attachments in a row: each its picture (a document shows the placeholder)
 * and its name; [onRemove], when given, is what the button to take one off does, [onClick] what a
 * tap does.
 */
open class AttachmentItemsAdapter(
    private val context: Context,
    items: List<Attachment>,
    private val onClick: ((Attachment, Int) -> Unit)?,
    private val onRemove: ((Attachment, Int) -> Unit)?
) : RecyclerView.Adapter<AttachmentItemsAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.ivMedia)
        val name: TextView = view.findViewById(R.id.tvName)
        val remove: ImageButton = view.findViewById(R.id.btnRemove)
    }

    /**
     * A copy, so getItemCount and the bound rows always read the same list, whatever the caller
     * later does to its own.
     */
    private var items = items.toList()

    fun updateItems(items: List<Attachment>) {
        this.items = items.toList()
        // Redraws every row, since no diff between the old and new list is made.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        // The url wins over the path; with neither, null is passed along with ic_attachment as
        // placeholder. A path such as /sdcard/a.jpg becomes file:/sdcard/a.jpg.
        ImageLoader.loadImage(holder.image, item.url ?: item.path?.let { File(it).toURI().toString() }, R.drawable.ic_attachment)
        holder.name.text = item.name
        // The position captured here is the row's index in items at bind time.
        holder.itemView.setOnClickListener { onClick?.invoke(item, position) }
        // Without onRemove the button is hidden, so the list can only be viewed and tapped.
        holder.remove.visibility = if (onRemove == null) View.GONE else View.VISIBLE
        holder.remove.setOnClickListener { onRemove?.invoke(item, position) }
    }

    override fun getItemCount() = items.size
}
