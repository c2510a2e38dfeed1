/*
 * Fills the queue status screen from the QueueNumber passed as "QUEUE_NUMBER_EXTRA": clinic name,
 * number, status, time at clinic and room.
 */
package com.garmelin.singsys.dow.module.queue_management

import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.QueueNumber
import com.rcPatient.R

/** The user's queue number (from the "QUEUE_NUMBER_EXTRA" argument): clinic, number, status, times. */
class QueueStatusFragment : BaseFragment<ViewDataBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_queue_no

    override fun initView() {
        // Without the argument, every field keeps its layout default.
        val queueNumber = requireArguments().getParcelable<QueueNumber>("QUEUE_NUMBER_EXTRA") ?: return
        val view = requireView()
        view.findViewById<TextView>(R.id.tvClinicName).text = queueNumber.clinic?.name
        view.findViewById<TextView>(R.id.tvQueueNumber).text = queueNumber.queueNumber
        view.findViewById<TextView>(R.id.tvQueueStatus).text =
            getString(R.string.queue_status, queueNumber.status ?: "")
        view.findViewById<TextView>(R.id.tvTimeAtClinic).text =
            getString(R.string.time_at_clinic, queueNumber.getTimeAtClinic())
        view.findViewById<TextView>(R.id.tvRoomNo).text =
            queueNumber.roomNo?.let { getString(R.string.room_no, it) }
    }
}
