/*
 * Gives OptionsStepFragment the slots from viewModel.fetchSlots, a label for each, and the current
 * choice, which is kept in viewModel.slot.
 */
package com.garmelin.singsys.dow.module.covid19.order

import com.garmelin.singsys.dow.data.model.AppointmentSlot
import com.rcPatient.R

/** Step: the appointment slot at the clinic. */
class AppointmentFragment : OptionsStepFragment<AppointmentSlot>() {

    override fun titleRes(): Int = R.string.covid19_order_appointment

    override fun loadOptions(): List<AppointmentSlot> = viewModel.fetchSlots()

    /**
     * Date D, start S and end E read "D S - E"; with both times null the result is "D " with a
     * trailing space.
     */
    override fun label(option: AppointmentSlot): String =
        listOfNotNull(option.date, listOfNotNull(option.startTime, option.endTime).joinToString(" - ")).joinToString(" ")

    override fun selected(): AppointmentSlot? = viewModel.slot

    override fun select(option: AppointmentSlot?) {
        viewModel.slot = option
    }
}
