/*
 * Shows one clinic, passed through newInstance under EXTRA_CLINIC, and takes a queue number there.
 * It uses the queue view model that belongs to QueueRequestActivity, and lets the activity show
 * request failures.
 */
package com.garmelin.singsys.dow.module.queue_management

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.Clinic
import com.rcPatient.R

/** One clinic of the e-queue: where it is, how to reach it, the wait, and a number to take. */
class QueueDetailsFragment : BaseFragment<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_clinic_detail

    override fun initView() {
        // The cast fails under any other host activity. The shared queueViewModel and the title
        // come from QueueRequestActivity.
        val queueActivity = requireActivity() as QueueRequestActivity
        queueActivity.setScreenTitle(getString(R.string.clinic_details))
        // Without a clinic argument the screen keeps its layout defaults. Neither the error
        // observer nor the button listener is set.
        val clinic = requireArguments().getParcelable<Clinic>(EXTRA_CLINIC) ?: return
        val view = requireView()
        view.findViewById<TextView>(R.id.tvClinicName).text = clinic.name
        view.findViewById<TextView>(R.id.tvClinicAddress).text = clinic.address.getTrimmedDescription()
        view.findViewById<TextView>(R.id.tvClinicContact).text = clinic.contact
        view.findViewById<TextView>(R.id.tvClinicWait).text =
            clinic.currentETATime?.let { getString(R.string.estimated_wait, it) }
        queueActivity.queueViewModel.error.observe(viewLifecycleOwner, Observer { error ->
            error ?: return@Observer
            // The error is cleared before it is handled. LiveData hands its last value to each new
            // observer, so a recreated view would otherwise show the same failure again.
            queueActivity.queueViewModel.error.value = null
            queueActivity.onErrorRequest(error)
        })
        view.findViewById<Button>(R.id.btnGetQueueNumber).setOnClickListener {
            // The new number arrives in queueViewModel.queueNumber, not here.
            queueActivity.queueViewModel.requestQueueNumber(clinic)
        }
    }

    companion object {
        private const val EXTRA_CLINIC = "CLINIC_EXTRA"

        /**
         * This is the way to create the fragment with its clinic argument; initView reads it back
         * under the same key.
         */
        fun newInstance(clinic: Clinic) = QueueDetailsFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_CLINIC, clinic) }
        }
    }
}
