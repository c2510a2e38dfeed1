/*
 * Lists the temperature history from the activity-scoped TemperatureTrackingViewModel, which the
 * record tab shares, so a newly recorded reading appears here at the top. The list is filled only
 * through the history LiveData. loadNextPage hands the view model's blocking page load to
 * baseActivity.consumeResponse, and the view model posts the merged list back. formatRecordDate
 * turns the server's UTC timestamps into date and time text for both tabs.
 */
package com.garmelin.singsys.dow.module.health_record.temperature_tracking.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.TemperatureTracking
import com.garmelin.singsys.dow.module.health_record.temperature_tracking.TemperatureTrackingViewModel
import com.garmelin.singsys.dow.utils.date.DateFormatter
import com.rcPatient.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** The tab listing the temperatures recorded, newest first, a page at a time. */
class TemperatureHistoryFragment : BaseFragment<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_temperature_record_history

    /**
     * The view model is scoped to the activity, so both tabs share the same records and paging
     * state.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(TemperatureTrackingViewModel::class.java)
    }

    private val adapter = HistoryAdapter()

    override fun initView() {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val empty = requireView().findViewById<TextView>(R.id.tvEmpty)
        val more = requireView().findViewById<Button>(R.id.btnLoadMore)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        viewModel.history().observe(viewLifecycleOwner, Observer { records ->
            adapter.items = records ?: emptyList()
            // The empty text shows only when nothing is held and no page is left. hasMore is true
            // before the first page (page 0), so a fresh screen shows neither the empty text nor
            // the button.
            empty.visibility = if (adapter.items.isEmpty() && !viewModel.hasMore()) View.VISIBLE else View.GONE
            // The button needs at least one item and fewer records than the total. For example, 20
            // of 45 loaded shows it, and 45 of 45 hides it.
            more.visibility = if (viewModel.hasMore() && adapter.items.isNotEmpty()) View.VISIBLE else View.GONE
        })
        more.setOnClickListener { loadNextPage() }
        // The first page is fetched only when nothing is held yet, so returning to the tab keeps
        // the pages already loaded.
        if (viewModel.history().value.isNullOrEmpty()) loadNextPage()
    }

    private fun loadNextPage() {
        // The list is updated from the history LiveData, not from this call's return value.
        baseActivity.consumeResponse({ viewModel.loadNextPage() })
    }

    private class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.Holder>() {
        var items: List<TemperatureTracking> = emptyList()
            set(value) {
                field = value
                // Each assignment redraws the whole list, since every update is a full new copy.
                notifyDataSetChanged()
            }

        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val temperature: TextView = view.findViewById(R.id.tvTemperature)
            val date: TextView = view.findViewById(R.id.tvDate)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_temperature_history, parent, false)
        )

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = items[position]
            holder.temperature.text =
                holder.itemView.context.getString(R.string.temperature_celsius, item.temperature)
            holder.date.text = formatRecordDate(item.createdAt)
        }
    }

    companion object {
        fun newInstance() = TemperatureHistoryFragment()
    }
}

/** A record's time (the server's UTC form) as the user reads it; as given when it can't be read. */
internal fun formatRecordDate(createdAt: String): String = try {
    // The pattern needs exactly three millisecond digits and a literal Z. The parse uses UTC, then
    // formatDate and formatTime render the instant.
    val date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(createdAt)
    "${DateFormatter.formatDate(date)} ${DateFormatter.formatTime(date)}"
} catch (e: Exception) {
    // Any parse failure, such as a timestamp without milliseconds, shows the raw string instead of
    // failing the bind.
    createdAt
}
