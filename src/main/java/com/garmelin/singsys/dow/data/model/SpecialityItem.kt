/*
 * Plain speciality entry with a name, type, image and active flag, and no behavior.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialityItem (
    val name: String,
    val type: String,
    val image: String,
    val isActive: Boolean
)
