/*
 * Envelope for one doctor detail; data may be null, so callers must check.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialityDoctorDetailResponse (
    val data: SpecialityDoctorDetail?
)
