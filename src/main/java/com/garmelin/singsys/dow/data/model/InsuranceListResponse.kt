/*
 * Response wrapper holding the Insurance records under a data field.
 */
package com.garmelin.singsys.dow.data.model

data class InsuranceListResponse(

    val data: List<Insurance>
)
