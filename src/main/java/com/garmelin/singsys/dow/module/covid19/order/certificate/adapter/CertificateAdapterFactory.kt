/*
 * Builds a checkbox list adapter over a fixed list of certificates. The adapter captures an
 * insertion-ordered set of picks, and every tick or untick passes a fresh list of all picks to
 * onPicked.
 */
package com.garmelin.singsys.dow.module.covid19.order.certificate.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Covid19Certification
import com.rcPatient.R

/** The certificates to buy, each with a box to tick; every tick hands on what is ticked now. */
object CertificateAdapterFactory {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.checkBox)
    }

    fun create(items: List<Covid19Certification>, onPicked: (List<Covid19Certification>) -> Unit): RecyclerView.Adapter<Holder> {
        // The set lives as long as the adapter, so ticks survive view recycling; its linked order
        // means onPicked lists items in the order they were ticked.
        val picked = linkedSetOf<Covid19Certification>()
        return object : RecyclerView.Adapter<Holder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_covid19_certification_purchase, parent, false)
            )

            override fun getItemCount() = items.size

            override fun onBindViewHolder(holder: Holder, position: Int) {
                val item = items[position]
                // The listener is cleared before isChecked is set; otherwise rebinding a recycled
                // row would fire the previous item's listener and add or remove the wrong
                // certificate.
                holder.checkBox.setOnCheckedChangeListener(null)
                holder.checkBox.text = "${item.name} (${item.country}) ${item.memoPrice}"
                holder.checkBox.isChecked = item in picked
                holder.checkBox.setOnCheckedChangeListener { _, checked ->
                    if (checked) picked.add(item) else picked.remove(item)
                    // toList passes a copy, so callers never hold the live set.
                    onPicked(picked.toList())
                }
            }
        }
    }
}
