/*
 * Third step. It shows the chosen specialist's slots, each as its date with "start - end" under
 * it. A tap stores selectedSlot and opens the patient-details step.
 */
package com.garmelin.singsys.dow.module.specialist_appointment

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.garmelin.singsys.dow.data.model.SpecialistTimeSlots
import com.rcPatient.R

/** The chosen specialist's free time slots. */
class SpecialistSecondFragment : SpecialistStepFragment<SpecialistTimeSlots>() {

    override val titleRes = R.string.choose_time_slot

    override fun createAdapter() = SpecialistRowAdapter<SpecialistTimeSlots>(
        { it.date }, { "${it.startTime} - ${it.endTime}" }
    ) { slot ->
        viewModel.selectedSlot = slot
        specialistActivity.pushThirdFragment()
    }

    /** Only the slots still free can be chosen. */
    override fun choices(): LiveData<List<SpecialistTimeSlots>> =
        Transformations.map(viewModel.timeSlots) { slots -> slots.filter { it.availability } }

    /**
     * loadTimeSlots empties timeSlots before it asks the server, so slots of a specialist seen
     * earlier are not listed while the new ones load.
     */
    override fun load() = viewModel.loadTimeSlots()
}
