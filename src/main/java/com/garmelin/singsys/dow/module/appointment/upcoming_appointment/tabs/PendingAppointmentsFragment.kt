package com.garmelin.singsys.dow.module.appointment.upcoming_appointment.tabs

/** The appointments asked for whose time the doctor or the user has still to settle. */
class PendingAppointmentsFragment : AppointmentsTabFragment(UpcomingAppointmentsViewModel.PENDING) {
    companion object {
        fun newInstance() = PendingAppointmentsFragment()
    }
}
