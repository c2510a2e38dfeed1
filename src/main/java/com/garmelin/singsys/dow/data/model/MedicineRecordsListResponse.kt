package com.garmelin.singsys.dow.data.model

/**
 * Response wrapper with the records list under data and, for a paged list, its pagination.
 */
data class MedicineRecordsListResponse(

    val data: List<MedicineRecords>,
    val pagination: Pagination? = null
)
