package com.garmelin.singsys.dow.module.appointment.past_appointment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.Pagination
import com.garmelin.singsys.dow.data.model.SessionUpcomingAppointment
import com.garmelin.singsys.dow.data.request.UpcomingAppointmentRequest
import com.garmelin.singsys.dow.repository.ApiRepository
import javax.inject.Inject

/**
 * The user's past appointments, a page at a time (or, past only, the finished ones at once); each
 * page loaded goes to [appointmentList].
 */
class PastAppointmentViewModel @Inject constructor(private val apiRepository: ApiRepository) : BaseViewModel() {

    private val request = UpcomingAppointmentRequest()
    private var pagination = Pagination()
    private val appointments = MutableLiveData<List<SessionUpcomingAppointment>>()

    fun appointmentList(): LiveData<List<SessionUpcomingAppointment>> = appointments

    fun loadingStatus(): LiveData<Boolean> = loading

    fun isFirstPage(): Boolean = request.page == 1

    fun hasMorePages(): Boolean = pagination.canNext

    fun resetPage() {
        request.page = 1
        pagination = Pagination()
    }

    fun fetchAppointments() = execute(apiRepository.getPastAppointments(request, false)) {
        pagination = it.pagination
        appointments.value = it.data
    }

    fun fetchPastOnlyAppointments() = execute(apiRepository.getPastAppointments(request, true)) {
        pagination = it.pagination
        appointments.value = it.data
    }

    fun loadNextPage() {
        request.page++
        fetchAppointments()
    }

    /** A page that failed to load is asked for again by the next [loadNextPage]. */
    fun handleLoadError() {
        if (!isFirstPage()) request.page--
    }
}
