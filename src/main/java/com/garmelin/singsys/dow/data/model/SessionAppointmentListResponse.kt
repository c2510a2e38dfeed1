/*
 * Wraps one page of upcoming sessions with its pagination details.
 */
package com.garmelin.singsys.dow.data.model

import java.util.ArrayList

data class SessionAppointmentListResponse(
        val data: ArrayList<SessionUpcomingAppointment>,
        var pagination: Pagination
)
