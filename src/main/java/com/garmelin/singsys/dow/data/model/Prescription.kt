/*
 * Bundles a Medicine with three strings, and every field has a default.
 */
package com.garmelin.singsys.dow.data.model

data class Prescription(
    val medicine: Medicine = Medicine(),
    val instructions: String = "",
    val totalQty: String = "",
    val totalQtyUnitCode: String = ""
)
