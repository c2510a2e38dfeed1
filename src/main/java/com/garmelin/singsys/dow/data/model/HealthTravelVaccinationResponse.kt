/*
 * Holds a list of HealthTravelVaccination records in a single data field.
 */
package com.garmelin.singsys.dow.data.model

data class HealthTravelVaccinationResponse (
        var data: List<HealthTravelVaccination>
)
