/*
 * Carries the checkout inputs; subsidyAmount defaults to 0 when a caller omits it.
 */
package com.garmelin.singsys.dow.data.request

data class CheckoutSessionRequest(
    val deliveryAddress: Address,
    val subsidyAmount: Int = 0,
    val totalPrescription: Double,
    val consultation: Double,
    val showDiagnosis: String?,
    val promoCode: String?
)
