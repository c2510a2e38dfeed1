/*
 * Wraps a list of doctors as a response body, defaulting to empty.
 */
package com.garmelin.singsys.dow.data.model

import java.util.ArrayList

data class SpecialistDoctorResponse(val data: ArrayList<SpecialistDoctor> = ArrayList())
