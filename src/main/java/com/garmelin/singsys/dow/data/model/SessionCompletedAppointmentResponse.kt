/*
 * Wraps the list of completed appointments carried in a response's data field.
 */
package com.garmelin.singsys.dow.data.model

data class SessionCompletedAppointmentResponse(
        val data: ArrayList<SessionCompletedAppointment>
        )
