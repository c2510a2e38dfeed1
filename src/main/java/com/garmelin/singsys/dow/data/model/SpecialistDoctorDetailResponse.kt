/*
 * Wraps one doctor's detail profile as a response body; data may be null.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialistDoctorDetailResponse(val data: SpecialistDoctorDetail?)
