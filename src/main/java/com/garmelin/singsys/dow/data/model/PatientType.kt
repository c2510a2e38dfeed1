/*
 * Maps each patient kind to its string value, NEW or FOLLOW UP.
 */
package com.garmelin.singsys.dow.data.model

enum class PatientType(val value: String) {
    NEW_PATIENT("NEW"),
    FOLLOW_UP_PATIENT("FOLLOW UP");
}
