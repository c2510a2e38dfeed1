/*
 * A time range with nullable start and end strings.
 */
package com.garmelin.singsys.dow.data.model

data class DayTimeSlot(
    val from: String?,
    val to: String?
)
