/*
 * Turns a ServiceCard into a list cell. getLayoutRes names item_service_card, onCreateViewHolder
 * wraps the cellView it is given, and onBindViewHolder fills the icon, title and description from
 * the card's resource ids.
 */
package com.garmelin.singsys.dow.module.home_care_services

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.module.home.ServiceCard
import com.jaychang.srv.h
import com.rcPatient.R

/** A [ServiceCard] shown as a cell of a SimpleRecyclerView; a tap on it runs the card's action. */
class ServiceCardItem(card: ServiceCard) : h<ServiceCard, ServiceCardItem.ViewHolder>(card) {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The click is set on this inner layout, not on the whole cell view.
         */
        val content: View = view.findViewById(R.id.layoutServiceCard)
        val icon: ImageView = view.findViewById(R.id.imgServiceIcon)
        val title: TextView = view.findViewById(R.id.tvServiceTitle)
        val description: TextView = view.findViewById(R.id.tvServiceDescription)
    }

    override fun getLayoutRes(): Int = R.layout.item_service_card

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View): ViewHolder = ViewHolder(cellView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int, context: Context, payload: Any?) {
        holder.icon.setImageResource(item.iconRes)
        // setText with an Int takes a string resource id, which matches the @StringRes fields of
        // ServiceCard.
        holder.title.setText(item.titleRes)
        holder.description.setText(item.descriptionRes)
        holder.content.setOnClickListener { item.onClick() }
    }
}
