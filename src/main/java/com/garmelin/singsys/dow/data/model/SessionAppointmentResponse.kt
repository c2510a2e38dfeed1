/*
 * Wraps a single SessionAppointment payload in its data field.
 */
package com.garmelin.singsys.dow.data.model

data class SessionAppointmentResponse(
        val data: SessionAppointment
)
