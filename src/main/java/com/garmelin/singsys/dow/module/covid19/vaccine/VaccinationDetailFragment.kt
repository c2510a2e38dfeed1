/*
 * Shows the shared view model's record and insurance cover by observing its two LiveData values,
 * so any fetch, scan or save that posts to them redraws this view. Scanning is handed to the host
 * activity, which must be a Covid19VaccineDetailActivity or the cast throws. Editing pushes
 * AddVaccinationFragment onto the back stack.
 */
package com.garmelin.singsys.dow.module.covid19.vaccine

import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.Covid19VaxDetail
import com.garmelin.singsys.dow.data.request.Covid19VaccinationSafeCoverResponse
import com.rcPatient.R

/**
 * The user's vaccination record: vaccine, doses, what comes next and the insurance cover; from
 * here the user scans a clinic's QR code or edits the record.
 */
class VaccinationDetailFragment : BaseFragment<ViewDataBinding>() {

    private val viewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory).get(Covid19VaccineDetailViewModel::class.java)
    }

    override fun getLayoutId() = R.layout.fragment_vaccination_detail

    override fun initView() {
        val view = requireView()
        view.findViewById<Button>(R.id.btnScan).setOnClickListener {
            (requireActivity() as Covid19VaccineDetailActivity).scan(it)
        }
        view.findViewById<Button>(R.id.btnEditRecord).setOnClickListener {
            baseActivity.addFragmentToStack(null, AddVaccinationFragment())
        }
        // Observers tied to the view lifecycle stop when the view is destroyed, and they receive
        // the latest posted value, if any, as soon as they become active.
        viewModel.vaccination.observe(viewLifecycleOwner, Observer { showRecord(it?.detail) })
        viewModel.safeCover.observe(viewLifecycleOwner, Observer { showCover(it) })
    }

    private fun showRecord(detail: Covid19VaxDetail?) {
        // A post can arrive after the view is gone, so this returns early instead of throwing.
        val view = view ?: return
        val vaccine = view.findViewById<TextView>(R.id.tvVaccine)
        val doses = view.findViewById<TextView>(R.id.tvDoses)
        val nextDose = view.findViewById<TextView>(R.id.tvNextDose)
        // A response without detail means no record yet; the dose and next-dose lines are cleared.
        if (detail == null) {
            vaccine.setText(R.string.lb_vaccination_no_record)
            doses.text = ""
            nextDose.text = ""
            return
        }
        vaccine.text = listOfNotNull(detail.vaccineType?.name, detail.manufacturer?.name).joinToString(" - ")
        // Doses are listed by sort number, and a dose without one is treated as 0 and listed
        // first.
        doses.text = detail.doses.orEmpty().sortedBy { it.sort ?: 0 }.joinToString("\n") { dose ->
            getString(R.string.lb_vaccination_dose, dose.sort ?: 0, dose.getDoseDateDisplay(),
                dose.facility?.name ?: "", dose.status ?: "")
        }
        // Any record that is not complete shows getMinDaysForNextDose.
        nextDose.text = if (detail.isCompleted()) getString(R.string.lb_vaccination_completed)
        else getString(R.string.lb_vaccination_next_dose, detail.getMinDaysForNextDose())
    }

    private fun showCover(cover: Covid19VaccinationSafeCoverResponse?) {
        val view = view ?: return
        // A null cover, or one without a certificate number, shows the no-cover text.
        view.findViewById<TextView>(R.id.tvSafeCover).text = cover?.insuranceCertificateNumber
            ?.let { getString(R.string.lb_safe_cover_certificate, it) } ?: getString(R.string.lb_safe_cover_none)
    }

    companion object {
        fun newInstance() = VaccinationDetailFragment()
    }
}
