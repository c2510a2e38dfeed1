/*
 * Wraps a list of HealthTravelAdvisory items in a single data field.
 */
package com.garmelin.singsys.dow.data.model

data class HealthTravelAdvisoryResponse (
    var data: List<HealthTravelAdvisory>
)
