/*
 * Lists all specialities by name, loaded through consumeResponse. Tapping one stores it in the
 * activity-scoped SpecialityViewModel and pushes the detail fragment, which reads it back from
 * there.
 */
package com.garmelin.singsys.dow.module.speciality_appointment

import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.rcPatient.R

/** The specialities; picking one shows its doctors. */
class SpecialityListFragment : BaseFragment<ViewDataBinding>() {

    /**
     * The activity scope is what lets the detail fragment see selectedSpeciality.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity(), viewModelFactory).get(SpecialityViewModel::class.java) }

    override fun getLayoutId() = R.layout.fragment_speciality_list

    override fun initView() {
        baseActivity.setScreenTitle(R.string.title_speciality)
        // The reply may arrive after the view is gone; the callback then returns without touching
        // widgets. A null list shows as empty.
        baseActivity.consumeResponse(onNext = { viewModel.fetchSpecialities() }, onReceived = { list ->
            val specialities = list.orEmpty()
            val view = view ?: return@consumeResponse
            view.findViewById<ListView>(R.id.list).apply {
                adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, specialities.map { it.name })
                // The position indexes specialities directly, since the adapter was built from
                // that list in the same order.
                setOnItemClickListener { _, _, position, _ ->
                    viewModel.selectedSpeciality = specialities[position]
                    (requireActivity() as SpecialityAppointmentActivity).pushDetailFragment()
                }
            }
            view.findViewById<View>(R.id.tvEmpty).visibility = if (specialities.isEmpty()) View.VISIBLE else View.GONE
        })
    }
}
