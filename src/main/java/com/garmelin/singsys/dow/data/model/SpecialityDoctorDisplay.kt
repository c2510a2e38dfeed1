/*
 * Doctor list cell data: image size, doctor, and a click callback that does nothing by default.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialityDoctorDisplay (
    val imageSize: Int,
    val item: SpecialityDoctor,
    val clickedAction: () -> Unit = {}
)
