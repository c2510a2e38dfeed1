package com.garmelin.singsys.dow.module.covid19.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Covid19TestReceipt
import com.rcPatient.R

/** One row per test order: when it was placed, its price, and each test's patient and result. */
class TestOrderAdapter(private var items: List<Covid19TestReceipt>) : RecyclerView.Adapter<TestOrderAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val tvPrice: TextView = view.findViewById(R.id.tvPrice)
        val tvTests: TextView = view.findViewById(R.id.tvTests)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
    }

    fun setItems(items: List<Covid19TestReceipt>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_covid19_test_order, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val order = items[position]
        val context = holder.itemView.context
        holder.tvDate.text = order.displayDateTime
        holder.tvPrice.text = order.displayPrice
        holder.tvTests.text = order.items.orEmpty().joinToString("\n") { test ->
            "${test.patientName ?: ""}: ${test.orderItem?.itemName ?: ""} (${test.testResultType.name})"
        }
        holder.tvStatus.text = if (order.isCanceled) context.getString(R.string.lb_test_order_canceled) else ""
        holder.tvStatus.visibility = if (order.isCanceled) View.VISIBLE else View.GONE
    }
}
