/*
 * Describes one clinic visit; every field is optional, so any subset can be supplied.
 */
package com.garmelin.singsys.dow.data.request

data class ClinicVisitRequest(
    val provider: String? = null,
    val clinic: String? = null,
    val typeOfConsult: String? = null,
    val dateOfVisit: String? = null,
    val timeOfVisit: String? = null,
    val diagnosis: String? = null,
    val description: String? = null,
    val specialty: String? = null,
    val isHidden: Boolean? = false,
    val patient: Patient? = null,
    val attachment: List<String>? = arrayListOf()
)
