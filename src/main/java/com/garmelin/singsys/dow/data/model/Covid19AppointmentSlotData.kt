/*
 * Wraps the time zone and the available appointment slots of a slot reply.
 */
package com.garmelin.singsys.dow.data.model

import java.util.ArrayList

data class Covid19AppointmentSlotData(
    val timeZone: String?,
    val availableSlot: ArrayList<AppointmentSlot>?
)
