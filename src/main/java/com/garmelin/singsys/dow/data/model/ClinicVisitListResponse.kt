package com.garmelin.singsys.dow.data.model

/**
 * Read-only List, unlike the ArrayList used in the other responses.
 */
data class ClinicVisitListResponse(
    val data: List<ClinicVisit>
)
