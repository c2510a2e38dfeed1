/*
 * Shows a fixed list of teleconsult action models, one card each, inflated from
 * item_teleconsultation_type. The list is given once in the constructor and never replaced. Each
 * bind sets the two images, the title, the description and the notice from the model. The row's
 * tap runs the model's own clickedAction, so the adapter needs no listener of its own.
 */
package com.garmelin.singsys.dow.module.home.select_teleconsultation.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.SelectTeleconsultActionModel
import com.rcPatient.R

/** The teleconsult types to choose from: each shows its title, fee and notice; a touch runs its action. */
class ActionAdapter(
    private val context: Context,
    private val actions: List<SelectTeleconsultActionModel>
) : RecyclerView.Adapter<ActionAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.iv_icon)
        val image: ImageView = view.findViewById(R.id.iv_heading)
        val title: TextView = view.findViewById(R.id.tv_title)
        val description: TextView = view.findViewById(R.id.tv_description)
        val notice: TextView = view.findViewById(R.id.tv_notice)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_teleconsultation_type, parent, false))

    override fun getItemCount() = actions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val action = actions[position]
        // Both images are set on every bind. Holders are reused, and without this a row could keep
        // another row's pictures.
        holder.icon.setImageResource(action.imageResSmall)
        holder.image.setImageResource(action.imageResBig)
        holder.title.text = action.firstTitle
        holder.description.text = action.desRes
        holder.notice.text = action.typeNotice
        holder.itemView.setOnClickListener { action.clickedAction() }
    }
}
