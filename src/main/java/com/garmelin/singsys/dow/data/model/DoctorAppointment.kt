package com.garmelin.singsys.dow.data.model

/**
 * The doctor of an appointment in the appointment lists.
 */
data class DoctorAppointment(
    val _id: String? = null,
    val name: String? = null,
    val avatar: String? = null
) {
    val getNameDoctor: String
        get() = name ?: ""
}
