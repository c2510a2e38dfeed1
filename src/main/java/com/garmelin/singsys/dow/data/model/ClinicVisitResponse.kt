package com.garmelin.singsys.dow.data.model

/**
 * Holds exactly one visit; data is non-null.
 */
data class ClinicVisitResponse(
    val data: ClinicVisit
)
