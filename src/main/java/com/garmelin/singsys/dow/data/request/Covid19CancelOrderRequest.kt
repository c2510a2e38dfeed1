package com.garmelin.singsys.dow.data.request

/**
 * Pairs a required cancellation reason with remarks; neither may be null.
 */
data class Covid19CancelOrderRequest(
    val reason: String,
    val remarks: String
)
