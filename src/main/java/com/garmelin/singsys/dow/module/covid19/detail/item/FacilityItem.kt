/*
 * Binds one Facility into item_covid19_facility. The holder looks up its two text views once, and
 * each bind writes the name and a combined address block.
 */
package com.garmelin.singsys.dow.module.covid19.detail.item

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Facility
import com.jaychang.srv.h
import com.rcPatient.R

/** A clinic's cell: its name, address and phone number. */
class FacilityItem(facility: Facility) : h<Facility, FacilityItem.Holder>(facility) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.tvName)
        val tvAddress: TextView = view.findViewById(R.id.tvAddress)
    }

    override fun getLayoutRes() = R.layout.item_covid19_facility

    override fun onCreateViewHolder(parent: ViewGroup, cellView: View) = Holder(cellView)

    override fun onBindViewHolder(holder: Holder, position: Int, context: Context, payload: Any?) {
        holder.tvName.text = item.name
        // Address and contact each take a line, and a null one is dropped: with address A and
        // contact null the text is just "A", and with both it is "A" and "B" on two lines.
        holder.tvAddress.text = listOfNotNull(item.address, item.contact).joinToString("\n")
    }
}
