/*
 * Identifies a specialist doctor by id and name in one small request.
 */
package com.garmelin.singsys.dow.data.request

data class SpecialistDoctorRequest(val id:String, val name:String)
