/*
 * First step of the specialist booking. It lists viewModel.specialities by their text with no
 * second line, loaded by loadSpecialities. A tap stores selectedSpeciality and opens the
 * specialist step.
 */
package com.garmelin.singsys.dow.module.specialist_appointment

import com.garmelin.singsys.dow.data.model.SpecialistItem
import com.rcPatient.R

/** The first step: the specialities to book a specialist of. */
class SpecialistListFragment : SpecialistStepFragment<SpecialistItem>() {

    override val titleRes = R.string.choose_speciality

    override fun createAdapter() = SpecialistRowAdapter<SpecialistItem>({ it.text }, { null }) { speciality ->
        viewModel.selectedSpeciality = speciality
        specialistActivity.pushDetailFragment()
    }

    override fun choices() = viewModel.specialities

    override fun load() = viewModel.loadSpecialities()
}
