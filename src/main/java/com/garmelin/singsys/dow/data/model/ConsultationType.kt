/*
 * Lists the consultation modes, each paired with its lowercase string value.
 */
package com.garmelin.singsys.dow.data.model

enum class ConsultationType(val value: String) {
    CLINIC_VISIT_ONLY("clinicvisit"), TELECONSULTATION_ONLY("teleconsultation"), BOTH("both")
}
