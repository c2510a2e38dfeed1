/*
 * Pairs nullable ManufacturerId and VaccineTypeId strings with an optional DoseConfig list.
 */
package com.garmelin.singsys.dow.data.model

data class VaccineManufacturer(
    val doseConfig: List<DoseConfig>?,
    val ManufacturerId: String?,
    val VaccineTypeId: String?
)
