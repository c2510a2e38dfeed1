/*
 * Holds its own copy of the doctors and shows each as one item_doctor row, name and specialities.
 * updateItems swaps the whole list and redraws it, and a tap passes the doctor and its current
 * position to the DoctorItemClickListener.
 */
package com.garmelin.singsys.dow.ui.doctor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Doctor
import com.rcPatient.R

/** The doctors a search found, one row each (name and specialities); a tap opens the doctor. */
class SearchResultAdapter(
    private val context: Context,
    doctors: List<Doctor>,
    private val listener: DoctorItemClickListener
) : RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

    interface DoctorItemClickListener {
        fun onItemClick(item: Doctor, position: Int)
    }

    /**
     * toMutableList makes a new list, so updateItems never changes the list the caller passed in.
     */
    private val items = doctors.toMutableList()

    /** Shows [doctors] in place of the rows shown. */
    fun updateItems(doctors: List<Doctor>) {
        items.clear()
        items.addAll(doctors)
        // Every row is rebound at once, because no diff between the old list and the new one is
        // computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_doctor, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val doctor = items[position]
        holder.name.text = doctor.getName
        // A null list counts as empty, and null entries or names are skipped: names "Cardiology",
        // null, "Surgery" give "Cardiology, Surgery".
        holder.speciality.text = doctor.specialities.orEmpty().mapNotNull { it?.name }.joinToString(", ")
        // The position is read at tap time, so it follows updateItems; it is NO_POSITION (-1) if
        // the row has been removed.
        holder.itemView.setOnClickListener { listener.onItemClick(doctor, holder.adapterPosition) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvDoctorName)
        val speciality: TextView = view.findViewById(R.id.tvDoctorSpeciality)
    }
}
