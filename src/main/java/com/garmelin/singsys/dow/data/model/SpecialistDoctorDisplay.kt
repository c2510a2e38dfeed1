/*
 * Pairs a doctor with a click callback that does nothing by default.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialistDoctorDisplay(val item: SpecialistDoctor, val clickedAction: () -> Unit = {})
