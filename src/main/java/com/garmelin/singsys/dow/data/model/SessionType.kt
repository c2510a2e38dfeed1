/*
 * Session kinds, each pairing a display string resource with the string value used to identify it.
 */
package com.garmelin.singsys.dow.data.model

import com.rcPatient.R

enum class SessionType(val displayRes: Int, val value: String) {
    ECONSULT(displayRes = R.string.teleconsultation, value = "econsult"),
    CLINICVISIT(displayRes = R.string.clinic_visit, "clinicvisit"),
    RMG(displayRes = R.string.rmg, "rmg")
}
