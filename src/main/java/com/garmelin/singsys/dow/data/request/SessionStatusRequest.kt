package com.garmelin.singsys.dow.data.request

/** A new status for a session the patient leaves, with the reasons they gave, if any. */
data class SessionStatusRequest(
    val status: String,
    val patientCancelRemarks: ArrayList<String>? = null
)
