/*
 * Groups the six string fields sent when asking for a specialist time slot.
 */
package com.garmelin.singsys.dow.data.request

data class TimeSlotSpecialistRequest(
    val speciality: String,
    val location: String,
    val doctorId: String,
    val time: String,
    val doctorValue: String,
    val visitType: String
)
