package com.garmelin.singsys.dow.data.model

/**
 * The card-payment settings that the server's config carries.
 */
data class Stripe(val publishableKey: String? = null)
