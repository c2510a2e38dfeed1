/*
 * Groups nullable id, name and key strings with an optional VaccineManufacturer value.
 */
package com.garmelin.singsys.dow.data.model

data class Manufacturer(
    val id: String?,
    val name: String?,
    val key: String?,
    val VaccineManufacturer: VaccineManufacturer?
)
