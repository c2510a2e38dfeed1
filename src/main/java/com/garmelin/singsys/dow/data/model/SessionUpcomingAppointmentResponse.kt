/*
 * Wraps a mutable list of upcoming appointments under a single data field.
 */
package com.garmelin.singsys.dow.data.model

import java.util.ArrayList

data class SessionUpcomingAppointmentResponse(
    val data : ArrayList<SessionUpcomingAppointment>
)
