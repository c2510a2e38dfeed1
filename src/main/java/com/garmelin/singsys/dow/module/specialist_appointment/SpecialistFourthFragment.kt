/*
 * Shows the selections held in the activity's shared view model for confirmation and starts the
 * booking. It moves to the fifth step only when bookedAppointment changes after the book button
 * was tapped. Request errors are handed to the activity's onErrorRequest.
 */
package com.garmelin.singsys.dow.module.specialist_appointment

import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.garmelin.singsys.dow.base.BaseFragment
import com.rcPatient.R

/** The booking to confirm: speciality, specialist, time and patient; booking it goes on to the result. */
class SpecialistFourthFragment : BaseFragment<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_specialist_booking_info

    override fun initView() {
        val activity = requireActivity() as SpecialistActivity
        val viewModel = activity.viewModel
        val view = requireView()
        view.findViewById<TextView>(R.id.tvStepTitle).setText(R.string.confirm_booking)
        view.findViewById<TextView>(R.id.tvSpeciality).text =
            getString(R.string.speciality_label, viewModel.selectedSpeciality?.text ?: "")
        view.findViewById<TextView>(R.id.tvDoctor).text =
            getString(R.string.doctor_label, viewModel.selectedDoctor?.getName(requireContext()) ?: "")
        view.findViewById<TextView>(R.id.tvDateTime).text =
            getString(R.string.date_time_label, viewModel.selectedSlot?.date ?: "", viewModel.selectedSlot?.startTime ?: "")
        view.findViewById<TextView>(R.id.tvPatient).text = getString(R.string.patient_label, viewModel.patient.name)
        // Only a booking asked for here goes on; one made before (coming back) does not.
        var booking = false
        // LiveData hands its last value to a new observer straight away, so an appointment booked
        // earlier would fire here on return to this step. The booking flag keeps that from pushing
        // the fifth step.
        viewModel.bookedAppointment.observe(viewLifecycleOwner, Observer {
            if (booking) {
                booking = false
                activity.pushFifthFragment()
            }
        })
        viewModel.error.observe(viewLifecycleOwner, Observer { error ->
            error ?: return@Observer
            // Cleared before reporting, so the same error is not reported again when an observer
            // is attached anew.
            viewModel.error.value = null
            activity.onErrorRequest(error)
        })
        view.findViewById<Button>(R.id.btnAction).apply {
            setText(R.string.book)
            setOnClickListener {
                // Set before book() so that the reply is recognised as the answer to this tap. If
                // book() returns early because a selection is missing, no reply comes and the flag
                // stays set.
                booking = true
                viewModel.book()
            }
        }
    }
}
