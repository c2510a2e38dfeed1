/*
 * Base for the pages that show part of the programmes held by the activity-scoped
 * HealthAdvisorViewModel. initView builds the adapter and attaches it to the RecyclerView, then
 * observes the programme LiveData. On each emission it filters the programmes through the
 * subclass's belongs, hands the result to the adapter, and shows or hides the empty text. A
 * subclass supplies only that filter.
 */
package com.garmelin.singsys.dow.module.health_advisor.health_program

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.component.chrome.CustomTabActivityHelper
import com.garmelin.singsys.dow.component.chrome.WebviewFallback
import com.garmelin.singsys.dow.data.model.HealthProgram
import com.garmelin.singsys.dow.module.health_advisor.HealthAdvisorViewModel
import com.rcPatient.R

/**
 * A page of the programme screen: the programmes that [belongs] picks from those the host loaded
 * (HealthAdvisorViewModel.fetchHealthPrograms). A tap opens the programme's link, a PDF through
 * the Google viewer, as the programme list does.
 */
abstract class ProgramListPage : BaseFragment<ViewDataBinding>() {

    /**
     * Keyed to the activity, so every page and the host read the same instance and its loaded
     * programmes.
     */
    private val viewModel: HealthAdvisorViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory)[HealthAdvisorViewModel::class.java]
    }

    abstract fun belongs(program: HealthProgram): Boolean

    override fun getLayoutId(): Int = R.layout.fragment_health_program_list

    override fun initView() {
        val adapter = HealthProgramListAdapter(requireContext(), emptyList(), object : HealthProgramListAdapter.OnItemClickListener {
            override fun onItemClick(item: HealthProgram, position: Int) {
                val link = item.link
                if (link.isNullOrEmpty()) return
                val url = if (link.endsWith(".pdf")) Uri.parse("https://docs.google.com/viewer?url=${Uri.encode(link)}") else Uri.parse(link)
                CustomTabActivityHelper.openCustomTab(requireActivity(), CustomTabsIntent.Builder().build(), url, WebviewFallback())
            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvPrograms).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed
        // and requireView inside it has a view to return.
        viewModel.getHealthProgramsLiveData().observe(viewLifecycleOwner, Observer { list ->
            val programs = list.orEmpty().filter { belongs(it) }
            adapter.setItems(programs)
            requireView().findViewById<TextView>(R.id.tvEmpty).visibility = if (programs.isEmpty()) View.VISIBLE else View.GONE
        })
    }

    companion object {
        /** The originApp of the Raffles Fiesta's programmes. */
        const val ORIGIN_RAFFLES_FIESTA = "rafflesFiesta"
    }
}
