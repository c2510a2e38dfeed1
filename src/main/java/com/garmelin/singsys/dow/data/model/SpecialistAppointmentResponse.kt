/*
 * Wraps one appointment payload; data stays null when none is given.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialistAppointmentResponse(
    val data : SpecialistAppointment? = null
)
