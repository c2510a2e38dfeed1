/*
 * Response wrapper holding a single medicine record under data.
 */
package com.garmelin.singsys.dow.data.model

data class MedicineRecordsResponse(
    val data: MedicineRecords
)
