package com.garmelin.singsys.dow.data.model

/**
 * One dose of a vaccine's schedule: its order and the days to wait after the dose before it.
 */
data class DoseConfig(
    val sort: Int? = null,
    val waitingDays: Int? = null
)
