/*
 * Fills the shared booking-info layout from bookedAppointment, the server's reply to the booking,
 * rather than from the user's selections, so it shows what was confirmed. The done button finishes
 * SpecialistActivity.
 */
package com.garmelin.singsys.dow.module.specialist_appointment

import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseFragment
import com.rcPatient.R

/** The booked appointment as the clinic confirmed it; done closes the booking. */
class SpecialistFifthFragment : BaseFragment<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_specialist_booking_info

    override fun initView() {
        val activity = requireActivity() as SpecialistActivity
        // With no booked appointment the screen keeps the layout's default text and its button has
        // no handler.
        val appointment = activity.viewModel.bookedAppointment.value ?: return
        val view = requireView()
        view.findViewById<TextView>(R.id.tvStepTitle).setText(R.string.booking_confirmed)
        view.findViewById<TextView>(R.id.tvSpeciality).text =
            getString(R.string.speciality_label, appointment.metaData.speciality?.text ?: "")
        view.findViewById<TextView>(R.id.tvDoctor).text =
            getString(R.string.doctor_label, appointment.metaData.doctor?.getName(requireContext()) ?: "")
        view.findViewById<TextView>(R.id.tvDateTime).text =
            getString(R.string.date_time_label, appointment.dateDisplay, appointment.timeDisplay)
        view.findViewById<TextView>(R.id.tvPatient).text =
            getString(R.string.patient_label, appointment.metaData.patient?.name ?: "")
        view.findViewById<Button>(R.id.btnAction).apply {
            setText(R.string.done)
            // Finishing the activity ends the whole booking flow, not only this step.
            setOnClickListener { activity.finish() }
        }
    }
}
