/*
 * Request form of a symptom's extras, with hint and ICD-10 code.
 */
package com.garmelin.singsys.dow.data.model

data class ConditionExtrasSymptomRequest(
    var hint: String? = "",
    var icd10Code: String? = ""
)
