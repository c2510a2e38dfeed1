/*
 * Second step of the specialist booking. It lists viewModel.doctors, loaded by loadDoctors, with
 * the chosen speciality's text under each name. A tap stores the doctor as selectedDoctor and
 * opens the time-slot step.
 */
package com.garmelin.singsys.dow.module.specialist_appointment

import com.garmelin.singsys.dow.data.model.SpecialistDoctor
import com.rcPatient.R

/** The specialists of the chosen speciality. */
class SpecialistDetailFragment : SpecialistStepFragment<SpecialistDoctor>() {

    override val titleRes = R.string.choose_specialist

    override fun createAdapter() = SpecialistRowAdapter<SpecialistDoctor>(
        { it.getName(requireContext()) }, { viewModel.selectedSpeciality?.text }
    ) { doctor ->
        viewModel.selectedDoctor = doctor
        specialistActivity.pushSecondFragment()
    }

    override fun choices() = viewModel.doctors

    override fun load() = viewModel.loadDoctors()
}
