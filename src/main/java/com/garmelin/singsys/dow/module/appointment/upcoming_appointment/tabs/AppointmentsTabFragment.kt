/*
 * Subclasses fix the tab string, which onResume passes to the view model's blocking fetch through
 * baseActivity.consumeResponse. The result, or an empty list when it is null, goes to show, which
 * fills rvAppointments with one RmgAppointmentItem per appointment and sets tvEmpty's visibility.
 */
package com.garmelin.singsys.dow.module.appointment.upcoming_appointment.tabs

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseFragment
import com.garmelin.singsys.dow.data.model.SessionUpcomingAppointment
import com.garmelin.singsys.dow.module.appoiment_detail.AppointmentDetailActivity
import com.garmelin.singsys.dow.ui.adapter.cell.RmgAppointmentItem
import com.jaychang.srv.SimpleRecyclerView
import com.rcPatient.R

/**
 * A tab of the upcoming appointments: the user's appointments of one [UpcomingAppointmentsViewModel]
 * tab, loaded again each time it shows; a tap opens the appointment.
 */
abstract class AppointmentsTabFragment(private val tab: String) : BaseFragment<ViewDataBinding>() {

    /**
     * The view model is scoped to this fragment, so each tab instance gets its own.
     */
    private val viewModel by lazy { ViewModelProvider(this, viewModelFactory).get(UpcomingAppointmentsViewModel::class.java) }

    override fun getLayoutId() = R.layout.fragment_appointments_tab

    override fun onResume() {
        super.onResume()
        baseActivity.consumeResponse(onNext = { viewModel.fetchAppointments(tab) }, onReceived = { show(it.orEmpty()) })
    }

    private fun show(appointments: List<SessionUpcomingAppointment>) {
        // If the view is gone by the time the result arrives, nothing is drawn.
        val view = view ?: return
        val list = view.findViewById<SimpleRecyclerView>(R.id.rvAppointments)
        list.u(false)
        appointments.forEach { appointment ->
            list.h(RmgAppointmentItem(appointment).apply {
                // The appointment's _id goes in the extras under the key INTENT_SESSION_ID.
                l { baseActivity.startActivity(AppointmentDetailActivity::class.java, Bundle().apply { putString("INTENT_SESSION_ID", it._id) }) }
            })
        }
        // With zero appointments tvEmpty shows; with any other count it is hidden.
        view.findViewById<View>(R.id.tvEmpty).visibility = if (appointments.isEmpty()) View.VISIBLE else View.GONE
    }
}
