/*
 * Wraps a list of time slots; leaving out data gives each instance its own new empty list.
 */
package com.garmelin.singsys.dow.data.model

import java.util.ArrayList

data class SpecialistTimeSlotsResponse(
    val data: ArrayList<SpecialistTimeSlots> = ArrayList(),
)
