package com.garmelin.singsys.dow.module.queue_management

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseFragment
import com.rcPatient.R

/**
 * The request for a queue number: the clinics near the device, each with its details and a button
 * that takes a number there. Once a number is taken the screen shows its status.
 */
class QueueFormFragment : BaseFragment<ViewDataBinding>() {

    private val queueActivity get() = requireActivity() as QueueRequestActivity

    private val adapter = ClinicAdapter(
        onDetails = { clinic -> queueActivity.addFragmentToStack(null, QueueDetailsFragment.newInstance(clinic)) },
        onRequest = { clinic -> queueActivity.queueViewModel.requestQueueNumber(clinic) }
    )

    override fun getLayoutId(): Int = R.layout.fragment_queue_form

    override fun initView() {
        val view = requireView()
        val viewModel = queueActivity.queueViewModel
        view.findViewById<RecyclerView>(R.id.rvClinics).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@QueueFormFragment.adapter
        }
        viewModel.clinics.observe(viewLifecycleOwner, Observer { clinics ->
            adapter.items = clinics
            view.findViewById<TextView>(R.id.tvNoClinic).visibility = if (clinics.isEmpty()) View.VISIBLE else View.GONE
        })
        viewModel.error.observe(viewLifecycleOwner, Observer { error ->
            error ?: return@Observer
            viewModel.error.value = null
            queueActivity.onErrorRequest(error)
        })
        viewModel.fetchClinics()
    }

    /** Lets the clinics' buttons take a number, or not. */
    fun setFormEnabled(enabled: Boolean) {
        adapter.requestEnabled = enabled
    }
}
