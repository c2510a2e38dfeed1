/*
 * Groups a doctor, a patient and a speciality, any of which may be null.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialistMetaData(
    val doctor: SpecialistDoctor?,
    val patient: SpecialistAppointmentPatient?,
    val speciality: SpecialistItem?,
)
