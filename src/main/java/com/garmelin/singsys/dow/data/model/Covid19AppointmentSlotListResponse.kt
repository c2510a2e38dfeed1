/*
 * Top-level slot list reply, whose payload may be absent.
 */
package com.garmelin.singsys.dow.data.model

data class Covid19AppointmentSlotListResponse(
    val data: Covid19AppointmentSlotData?
)
