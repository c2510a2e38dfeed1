/*
 * Lists the doctors of SpecialityViewModel.selectedSpeciality in a plain list, loaded through the
 * activity's consumeResponse. Tapping a doctor fetches that doctor by id and opens
 * DoctorDetailActivity with the result.
 */
package com.garmelin.singsys.dow.module.speciality_appointment

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.module.doctor.detail.DoctorDetailActivity
import com.rcPatient.R

/** The doctors of the speciality picked; a doctor opens their profile, where an appointment is asked for. */
class SpecialityDetailFragment : BaseFragment<ViewDataBinding>() {

    /**
     * Scoped to the activity, so it shares selectedSpeciality with SpecialityListFragment.
     */
    private val viewModel by lazy { ViewModelProvider(requireActivity(), viewModelFactory).get(SpecialityViewModel::class.java) }

    override fun getLayoutId() = R.layout.fragment_speciality_list

    override fun initView() {
        viewModel.selectedSpeciality?.let { baseActivity.setScreenTitle(it.name) }
        // fetchDoctors blocks until the server answers, so it is handed to consumeResponse rather
        // than called here. The callback returns without touching widgets when the view is already
        // gone.
        baseActivity.consumeResponse(onNext = { viewModel.fetchDoctors() }, onReceived = { list ->
            val doctors = list.orEmpty()
            val view = view ?: return@consumeResponse
            view.findViewById<ListView>(R.id.list).apply {
                // The rows show only names. doctors is kept so that a click position maps back to
                // its doctor by the same index.
                adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, doctors.map { it.getName(context) })
                setOnItemClickListener { _, _, position, _ -> openDoctor(doctors[position]._id) }
            }
            view.findViewById<View>(R.id.tvEmpty).visibility = if (doctors.isEmpty()) View.VISIBLE else View.GONE
        })
    }

    private fun openDoctor(doctorId: String) {
        // A second request fetches the Doctor by id. The extra holds whatever comes back, which
        // may be null.
        baseActivity.consumeResponse(onNext = { viewModel.fetchDoctor(doctorId) }, onReceived = { doctor ->
            baseActivity.startActivity(DoctorDetailActivity::class.java, Bundle().apply { putParcelable("INTENT_DOCTOR_ITEM", doctor) })
        })
    }
}
