/*
 * Holds one medicine's name, dosage, frequency, description and price, each with an empty or zero
 * default.
 */
package com.garmelin.singsys.dow.data.model

data class Medicine(
    val name: String = "",
    val DefaultDosageQty: String = "",
    val DosageUnitCode: String = "",
    val frequency: String = "",
    val description: String = "",
    val sellingPrice: Double? = 0.0,
)
