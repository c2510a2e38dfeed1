/*
 * Wraps one HealthTravelAdvisory under a data field as a detail response.
 */
package com.garmelin.singsys.dow.data.model

data class HealthTravelAdvisoryDetailResponse(
    var data : HealthTravelAdvisory
)
