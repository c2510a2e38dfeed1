/*
 * Lists the travel advisories from the activity-scoped HealthAdvisorViewModel and opens the detail
 * activity when one is tapped. initView attaches a private adapter, then observes
 * travelAdvisories. Each emission replaces the adapter's items and shows the empty text when the
 * list is null or empty. The fragment starts no request of its own.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_travel

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.HealthTravelAdvisory
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.rcPatient.R

/**
 * The travel advisories by title and summary; a tap opens the advisory. The host loads them
 * (HealthAdvisorViewModel.loadData).
 */
class TravelAdvisoriesFragment : BaseFragment<ViewDataBinding>() {

    /**
     * Activity scope lets this page read what the host put into the shared instance.
     */
    private val viewModel: HealthAdvisorViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[HealthAdvisorViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.fragment_health_travel_advisory_list

    override fun initView() {
        val adapter = AdvisoryAdapter(requireContext()) { advisory ->
            baseActivity.startActivity(HealthTravelAdvisoryDetialActivity::class.java, Bundle().apply {
                // The whole advisory goes as a Parcelable, and its _id goes again as a string.
                // Both key strings must match the ones the detail activity looks up.
                putParcelable("INTENT_ADVISORY", advisory)
                putString("INTENT_TRAVEL_HEALTH_ID", advisory._id)
            })
        }
        requireView().findViewById<RecyclerView>(R.id.rvAdvisories).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        viewModel.travelAdvisories.observe(viewLifecycleOwner, Observer { list ->
            adapter.items = list.orEmpty()
            // Tests list rather than items, so a null emission shows the empty text while the
            // adapter receives an empty list.
            requireView().findViewById<TextView>(R.id.tvEmpty).visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        })
    }

    private class AdvisoryAdapter(private val context: Context, private val onClick: (HealthTravelAdvisory) -> Unit) :
        RecyclerView.Adapter<AdvisoryAdapter.ViewHolder>() {
        /**
         * The setter binds every row again on each assignment, so the observer only has to assign.
         */
        var items: List<HealthTravelAdvisory> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val title: TextView = view.findViewById(R.id.tvTitle)
            val description: TextView = view.findViewById(R.id.tvDescription)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_health_travel_advisory, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val advisory = items[position]
            holder.title.text = advisory.title
            holder.description.text = advisory.description
            // The listener captures the advisory bound here. When the holder is recycled, the next
            // bind replaces the listener.
            holder.itemView.setOnClickListener { onClick(advisory) }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        private const val ARG_POSITION = "position"

        /**
         * The position goes into the arguments Bundle, which the system keeps when it recreates
         * the fragment.
         */
        fun newInstance(position: Int) = TravelAdvisoriesFragment().apply {
            arguments = Bundle().apply { putInt(ARG_POSITION, position) }
        }
    }
}
