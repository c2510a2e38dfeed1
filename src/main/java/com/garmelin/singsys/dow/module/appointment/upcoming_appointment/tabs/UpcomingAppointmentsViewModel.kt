package com.garmelin.singsys.dow.module.appointment.upcoming_appointment.tabs

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.SessionUpcomingAppointment
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/** The user's upcoming appointments of a tab, [SCHEDULED] or [PENDING]. */
class UpcomingAppointmentsViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    /** Blocking: the appointments of [tab], soonest first. */
    fun fetchAppointments(tab: String): List<SessionUpcomingAppointment> =
        apiRepository.getUpcomingAppointments(tab).blockingFirst().data

    companion object {
        const val SCHEDULED = "scheduled"
        const val PENDING = "pending"
    }
}
