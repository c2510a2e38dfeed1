/*
 * Lists the travel vaccinations from the activity-scoped HealthAdvisorViewModel, with each
 * vaccine's name, description and countries joined by commas. initView first requests a load, but
 * only when the host is TravelVaccinationActivity. It then attaches a private adapter and observes
 * travelVaccinations. Each emission replaces the items and shows or hides the empty text.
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
import com.garmelin.singsys.dow.data.model.HealthTravelVaccination
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.garmelin.singsys.dow.module.travel_vaccinations.TravelVaccinationActivity
import com.rcPatient.R

/**
 * The travel vaccinations: each vaccine with what it is for and the countries that call for it.
 * The travel health screen loads them (HealthAdvisorViewModel.loadData); hosted on its own
 * (TravelVaccinationActivity), the page loads them itself.
 */
class TravelHealthFragment : BaseFragment<ViewDataBinding>() {

    /**
     * Shared with the host activity, so the loadData call below and any load by the host fill the
     * same LiveData.
     */
    private val viewModel: HealthAdvisorViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[HealthAdvisorViewModel::class.java]
    }

    override fun getLayoutId(): Int = R.layout.fragment_health_travel_vaccination

    override fun initView() {
        // Runs on every initView, so each time the view is rebuilt under TravelVaccinationActivity
        // a new load starts. Under any other host nothing is requested here.
        if (requireActivity() is TravelVaccinationActivity) viewModel.loadData()
        val adapter = VaccinationAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvVaccinations).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        viewModel.travelVaccinations.observe(viewLifecycleOwner, Observer { list ->
            adapter.items = list.orEmpty()
            // A null emission is handled like an empty list: the adapter clears and the empty text
            // shows.
            requireView().findViewById<TextView>(R.id.tvEmpty).visibility = if (list.isNullOrEmpty()) View.VISIBLE else View.GONE
        })
    }

    private class VaccinationAdapter(private val context: Context) : RecyclerView.Adapter<VaccinationAdapter.ViewHolder>() {
        var items: List<HealthTravelVaccination> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.tvName)
            val description: TextView = view.findViewById(R.id.tvDescription)
            val countries: TextView = view.findViewById(R.id.tvCountries)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_health_travel_vaccination, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val vaccination = items[position]
            holder.name.text = vaccination.name
            holder.description.text = vaccination.description
            // For example, countries ["France", "Italy"] shows as "France, Italy", and an empty
            // list shows an empty string.
            holder.countries.text = vaccination.countries.joinToString(", ")
        }

        override fun getItemCount() = items.size
    }

    companion object {
        private const val ARG_POSITION = "position"

        /**
         * The position goes into the arguments Bundle, which the system keeps when it recreates
         * the fragment.
         */
        fun newInstance(position: Int) = TravelHealthFragment().apply {
            arguments = Bundle().apply { putInt(ARG_POSITION, position) }
        }
    }
}
