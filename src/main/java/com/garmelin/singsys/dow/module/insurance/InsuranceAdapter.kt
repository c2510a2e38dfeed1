/*
 * Lists insurance partners in rows from item_insurance, each with a company name, a type and three
 * buttons. The adapter keeps the current list and swaps it whole in updateItems. Each button
 * passes the bound item and its current position to one method of ActionListener, which does the
 * calling, mailing or link opening.
 */
package com.garmelin.singsys.dow.module.insurance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Insurance
import com.rcPatient.R

/** One row per insurance partner, with buttons to call, write to or visit it. */
class InsuranceAdapter(
    private val context: Context,
    private var items: List<Insurance>,
    private val listener: ActionListener
) : RecyclerView.Adapter<InsuranceAdapter.Holder>() {

    interface ActionListener {
        fun onCall(item: Insurance, position: Int)
        fun onEmail(item: Insurance, position: Int)
        fun onLink(item: Insurance, position: Int)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvCompany: TextView = view.findViewById(R.id.tvCompany)
        val tvType: TextView = view.findViewById(R.id.tvType)
        val btnCall: Button = view.findViewById(R.id.btnCall)
        val btnEmail: Button = view.findViewById(R.id.btnEmail)
        val btnLink: Button = view.findViewById(R.id.btnLink)
    }

    /**
     * The given list is kept as it is, without a copy, and every row is redrawn.
     */
    fun updateItems(items: List<Insurance>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_insurance, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.tvCompany.text = item.company ?: ""
        holder.tvType.text = item.type ?: ""
        holder.btnCall.setOnClickListener { listener.onCall(item, holder.adapterPosition) }
        holder.btnEmail.setOnClickListener { listener.onEmail(item, holder.adapterPosition) }
        holder.btnLink.setOnClickListener { listener.onLink(item, holder.adapterPosition) }
        // Visibility is set on every bind, either way, so a reused row does not keep another
        // partner's shown or hidden button. A null or empty link hides it.
        holder.btnLink.visibility = if (item.link.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
