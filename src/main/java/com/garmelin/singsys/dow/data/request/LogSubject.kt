/*
 * Two subject labels, each value being its constant's name in lower case.
 */
package com.garmelin.singsys.dow.data.request

enum class LogSubject(val value: String) {
    PATIENT(value = "patient"),
    DOCTOR(value = "doctor")
}
