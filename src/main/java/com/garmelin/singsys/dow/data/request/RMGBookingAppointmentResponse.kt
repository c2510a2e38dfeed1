/*
 * Wraps a single non-null URL string.
 */
package com.garmelin.singsys.dow.data.request

data class RMGBookingAppointmentResponse(
    val url: String
)
