/*
 * Enumerates six categories, pairing each constant with the fixed string held in its value
 * property.
 */
package com.garmelin.singsys.dow.data.model

enum class HealthAdvisorCategory(val value: String) {
    ARTICLE("article"),
    VIDEO("video"),
    TRAVEL("travel"),
    TRAVEL_VACCINATIONS("travelVaccination"),
    TRAVEL_ADVISORIES("travelAdvisories"),
    PROGRAM("program"),
}
