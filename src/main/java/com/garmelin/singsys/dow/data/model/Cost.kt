/*
 * Groups consultation, prescription and delivery amounts; the promo amount stays null until set.
 */
package com.garmelin.singsys.dow.data.model

data class Cost(
    val consultation: Double = 0.0,
    val totalPrescription: Double = 0.0,
    val delivery: Double = 0.0,
    var promoAmount: Double? = null
)
