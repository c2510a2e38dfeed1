/*
 * Bundles slot, clinic, date, time, nested metadata and a profile-update flag into one request.
 */
package com.garmelin.singsys.dow.data.request

data class BookSpecialistAppointmentRequest(
    val slotId: String,
    val visitType: String,
    val clinicCode: String,
    val date: String,
    val time: String,
    val metaData: SpecialistMetaDataRequest,
    val isUpdateProfile: Boolean
)
