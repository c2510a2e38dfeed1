/*
 * Describes one time slot: its date, its start and end times as strings, its id and an
 * availability flag.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialistTimeSlots(
    val type: String,
    val date: String,
    val slotId: String,
    val availability: Boolean,
    val startTime: String,
    val endTime: String,
)
