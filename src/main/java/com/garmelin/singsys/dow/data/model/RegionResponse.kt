/*
 * Wraps one non-null RegionConfig under the JSON key data.
 */
package com.garmelin.singsys.dow.data.model

data class RegionResponse(
    val data: RegionConfig
)
