/*
 * Holds the same symptom fields as ConditionSymptom, with camelCase sex filter and triage level
 * names and the request form of extras, and has no parcel support.
 */
package com.garmelin.singsys.dow.data.model

data class ConditionSymptomRequest(
    var id: String? = "0",
    var name: String? = "",
    var common_name: String? = "",
    val probability: Double? = 0.0,
    var sexFilter: String? = "",
    var prevalence: String? = "",
    var acuteness: String? = "",
    var severity: String? = "",
    var extras: ConditionExtrasSymptomRequest? = null,
    var triageLevel: String? = ""
)
