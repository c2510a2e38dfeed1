/*
 * Wraps a mutable list of HealthStore records under a data field.
 */
package com.garmelin.singsys.dow.data.model

data class HealthStoreListResponse(
        val data: MutableList<HealthStore>
)
