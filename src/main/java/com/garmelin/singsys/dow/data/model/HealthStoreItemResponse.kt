/*
 * Wraps a single HealthStore under a data field.
 */
package com.garmelin.singsys.dow.data.model

data class HealthStoreItemResponse(
        val data: HealthStore
)
