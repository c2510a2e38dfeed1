package com.garmelin.singsys.dow.module.specialist_appointment

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garmelin.singsys.dow.base.BaseFragment
import com.rcPatient.R

/**
 * A step of the specialist booking that lists choices from the server: [titleRes] above them,
 * "nothing available" when the list is empty. Errors of the booking's requests show on the screen.
 */
abstract class SpecialistStepFragment<T> : BaseFragment<ViewDataBinding>() {

    protected val specialistActivity get() = requireActivity() as SpecialistActivity

    protected val viewModel get() = specialistActivity.viewModel

    abstract val titleRes: Int

    abstract fun createAdapter(): SpecialistRowAdapter<T>

    /** The choices, as the view model holds them. */
    abstract fun choices(): LiveData<List<T>>

    /** Asks the server for the choices. */
    abstract fun load()

    override fun getLayoutId(): Int = R.layout.fragment_specialist_list

    override fun initView() {
        val view = requireView()
        val adapter = createAdapter()
        view.findViewById<TextView>(R.id.tvStepTitle).setText(titleRes)
        view.findViewById<RecyclerView>(R.id.rvItems).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        choices().observe(viewLifecycleOwner, Observer { items ->
            adapter.items = items ?: emptyList()
            view.findViewById<TextView>(R.id.tvEmpty).visibility = if (items.isNullOrEmpty()) View.VISIBLE else View.GONE
        })
        viewModel.error.observe(viewLifecycleOwner, Observer { error ->
            error ?: return@Observer
            viewModel.error.value = null
            specialistActivity.onErrorRequest(error)
        })
        load()
    }
}
