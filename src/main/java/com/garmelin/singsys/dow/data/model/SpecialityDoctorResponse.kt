/*
 * Envelope for a doctor list; data defaults to an empty list when not supplied.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialityDoctorResponse (
    val data: ArrayList<SpecialityDoctor> = ArrayList()
)
