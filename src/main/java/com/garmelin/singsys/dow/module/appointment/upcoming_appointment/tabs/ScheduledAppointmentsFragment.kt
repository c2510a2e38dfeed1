package com.garmelin.singsys.dow.module.appointment.upcoming_appointment.tabs

/** The appointments whose time is set. */
class ScheduledAppointmentsFragment : AppointmentsTabFragment(UpcomingAppointmentsViewModel.SCHEDULED) {
    companion object {
        fun newInstance() = ScheduledAppointmentsFragment()
    }
}
