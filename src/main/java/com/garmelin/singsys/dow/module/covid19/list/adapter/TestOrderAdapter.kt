/*
 * Holds the receipts that setItems replaces in one step and binds each into
 * item_covid19_test_order. Each bind rebuilds the tests block from scratch, with one clickable
 * TextView per test, and sets the canceled label and cancel button from the order's flags.
 */
package com.garmelin.singsys.dow.module.covid19.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.data.model.Covid19Test
import com.garmelin.singsys.dow.data.model.Covid19TestReceipt
import com.rcPatient.R

/**
 * One row per test order: when it was placed, its price, and each test's patient and result; a test
 * goes to [onTestClick], and an order that can still be cancelled offers [onCancelClick].
 */
class TestOrderAdapter(
    private var items: List<Covid19TestReceipt>,
    private val onTestClick: (Covid19Test) -> Unit,
    private val onCancelClick: (Covid19TestReceipt) -> Unit
) : RecyclerView.Adapter<TestOrderAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate: TextView = view.findViewById(R.id.tvDate)
        val tvPrice: TextView = view.findViewById(R.id.tvPrice)
        val llTests: LinearLayout = view.findViewById(R.id.llTests)
        val tvStatus: TextView = view.findViewById(R.id.tvStatus)
        val btnCancel: View = view.findViewById(R.id.btnCancel)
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
        // A recycled holder still carries the previous order's test rows, so they are cleared
        // before new ones are added.
        holder.llTests.removeAllViews()
        order.items.orEmpty().forEach { test ->
            holder.llTests.addView(TextView(context).apply {
                // Every added row gets the same id, so an id lookup inside llTests finds only the
                // first.
                id = R.id.tvTests
                // Null names become empty text: with patient null, item name PCR and a result type
                // named X, the row reads ": PCR (X)".
                text = "${test.patientName ?: ""}: ${test.orderItem?.itemName ?: ""} (${test.testResultType.name})"
                setPadding(0, 8, 0, 8)
                setOnClickListener { onTestClick(test) }
            })
        }
        holder.tvStatus.text = if (order.isCanceled) context.getString(R.string.lb_test_order_canceled) else ""
        holder.tvStatus.visibility = if (order.isCanceled) View.VISIBLE else View.GONE
        // The button needs cancellable to be exactly true, so null hides it, and a canceled order
        // never shows it.
        holder.btnCancel.visibility = if (order.cancellable == true && !order.isCanceled) View.VISIBLE else View.GONE
        holder.btnCancel.setOnClickListener { onCancelClick(order) }
    }
}
