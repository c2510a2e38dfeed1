/*
 * Groups a patient's medical-record lists, each optional and null by default, with the required
 * Patient.
 */
package com.garmelin.singsys.dow.data.request

data class ClinicRecordRequest(
    val drugAllergies: ArrayList<String>? = null,
    val familyMedicalHistory: ArrayList<String>? = null,
    val currentMedicalCondition: List<String>? = null,
    val others: ArrayList<String>? = null,
    val smoker: Boolean? = false,
    val patient: Patient,
    val chronicIllnessType: String? = null
)
