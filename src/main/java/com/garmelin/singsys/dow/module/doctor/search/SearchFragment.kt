package com.garmelin.singsys.dow.module.doctor.search

import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.Speciality
import com.garmelin.singsys.dow.data.request.SearchDoctorRequest
import com.garmelin.singsys.dow.module.doctor.search_result.SearchDoctorResultActivity
import com.rcPatient.R

/**
 * The search form: a doctor's name and a speciality (or any); searching opens the results with the
 * request.
 */
class SearchFragment : BaseFragment<ViewDataBinding>() {

    private var specialities: List<Speciality> = emptyList()

    override fun getLayoutId(): Int = R.layout.fragment_search_doctor

    private val viewModel get() = (requireActivity() as SearchDoctorActivity).viewModel

    override fun initView() {
        val view = requireView()
        val spinner = view.findViewById<Spinner>(R.id.spSpeciality)
        viewModel.specialities.observe(viewLifecycleOwner, Observer { list ->
            specialities = list
            val names = listOf(getString(R.string.any_speciality)) + list.map { it.name }
            spinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, names)
        })
        // The search tab is always there, so it shows the failures of both tabs' requests.
        viewModel.error.observe(viewLifecycleOwner, Observer { error ->
            error ?: return@Observer
            viewModel.error.value = null
            baseActivity.onErrorRequest(error)
        })
        view.findViewById<Button>(R.id.btnSearch).setOnClickListener {
            // Position 0 is "any speciality"; the others follow the loaded list.
            val speciality = specialities.getOrNull(spinner.selectedItemPosition - 1)
            val request = SearchDoctorRequest(
                name = view.findViewById<EditText>(R.id.edtDoctorName).text.toString().trim(),
                specialities = speciality
            )
            startActivity(Intent(requireContext(), SearchDoctorResultActivity::class.java).putExtra("doctorRequest", request))
        }
    }

    companion object {
        fun newInstance() = SearchFragment()
    }
}
