/*
 * Clinic step: its options come from fetchClinics for the current test type, and each is labelled
 * with its name and address on separate lines, leaving out whichever is null.
 */
package com.garmelin.singsys.dow.module.covid19.order

import com.garmelin.singsys.dow.data.model.Covid19Clinic
import com.rcPatient.R

/** Step: the clinic to be tested at. */
class SelectClinicFragment : OptionsStepFragment<Covid19Clinic>() {

    override fun titleRes(): Int = R.string.covid19_order_select_clinic

    override fun loadOptions(): List<Covid19Clinic> = viewModel.fetchClinics()

    override fun label(option: Covid19Clinic): String = listOfNotNull(option.name, option.address).joinToString("\n")

    override fun selected(): Covid19Clinic? = viewModel.clinic

    /**
     * Compares before assigning, so picking the same clinic again keeps the slot and test;
     * select(null) from a stale list clears them.
     */
    override fun select(option: Covid19Clinic?) {
        if (option != viewModel.clinic) {
            // Slots and tests are the clinic's own.
            viewModel.slot = null
            viewModel.test = null
        }
        viewModel.clinic = option
    }
}
