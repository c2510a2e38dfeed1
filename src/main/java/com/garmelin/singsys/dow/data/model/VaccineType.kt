/*
 * Immutable record of nullable string fields plus an optional Manufacturer list.
 */
package com.garmelin.singsys.dow.data.model

data class VaccineType(
    val id: String?,
    val name: String?,
    val i18n: String?,
    val type: String?,
    val key: String?,
    val manufacturers: List<Manufacturer>?
)
