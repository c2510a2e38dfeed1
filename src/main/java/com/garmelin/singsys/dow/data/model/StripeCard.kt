package com.garmelin.singsys.dow.data.model

/**
 * The card that a user has saved for payments.
 */
data class StripeCard(
    val id: String? = null,
    val brand: String? = null,
    val last4: String? = null
)
