package com.garmelin.singsys.dow.data.model

/**
 * Response wrapper with the records list under the single data field.
 */
data class MedicineRecordsListResponse(

    val data: List<MedicineRecords>
)
