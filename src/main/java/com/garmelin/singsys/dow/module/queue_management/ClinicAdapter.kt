/*
 * Lists clinics in rows with a name, trimmed address, estimated wait and a queue-number button.
 * Setting items or requestEnabled rebinds every row, so each button's enabled state follows the
 * flag. A row tap calls onDetails and a button tap calls onRequest, each with the clinic the row
 * is bound to.
 */
package com.garmelin.singsys.dow.module.queue_management

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Clinic
import com.rcPatient.R

/**
 * The clinics of the e-queue: a tap on a row shows the clinic's details, its button takes a number
 * there while [requestEnabled] holds.
 */
class ClinicAdapter(
    private val onDetails: (Clinic) -> Unit,
    private val onRequest: (Clinic) -> Unit
) : RecyclerView.Adapter<ClinicAdapter.ViewHolder>() {

    var items: List<Clinic> = emptyList()
        set(value) {
            field = value
            // The whole list is redrawn on each assignment, with no per-item diff.
            notifyDataSetChanged()
        }

    var requestEnabled = true
        set(value) {
            field = value
            // Only a rebind applies the new flag to rows already on screen.
            notifyDataSetChanged()
        }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvClinicName)
        val address: TextView = view.findViewById(R.id.tvClinicAddress)
        val wait: TextView = view.findViewById(R.id.tvClinicWait)
        val request: Button = view.findViewById(R.id.btnGetQueueNumber)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_queue_clinic, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val clinic = items[position]
        holder.name.text = clinic.name
        holder.address.text = clinic.address.getTrimmedDescription()
        // With no ETA the text is set to null. This clears what a recycled row showed before.
        holder.wait.text = clinic.currentETATime?.let { holder.itemView.context.getString(R.string.estimated_wait, it) }
        holder.request.isEnabled = requestEnabled
        // Listeners are set again on every bind. A recycled holder therefore calls back with its
        // current clinic, not the one it showed earlier.
        holder.itemView.setOnClickListener { onDetails(clinic) }
        holder.request.setOnClickListener { onRequest(clinic) }
    }
}
