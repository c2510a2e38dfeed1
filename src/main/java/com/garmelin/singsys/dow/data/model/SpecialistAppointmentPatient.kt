/*
 * Carries patient details as plain strings, including gender, date of birth and ID type.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialistAppointmentPatient(
    val name : String,
    val gender : String,
    val nationality : String,
    val email : String,
    val mobile : String,
    val dob : String,
    val idNum : String,
    val idType : String
)
