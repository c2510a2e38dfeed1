/*
 * Combines nullable doctor, patient and speciality parts into one request, so any of them may be
 * left out. The doctor part is a SpecialistDoctorRequest id and name pair.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.SpecialistAppointmentPatient
import com.garmelin.singsys.dow.data.model.SpecialistItem

data class SpecialistMetaDataRequest(val doctor: SpecialistDoctorRequest?,
                                     val patient: SpecialistAppointmentPatient?,
                                     val speciality: SpecialistItem?) {
}
