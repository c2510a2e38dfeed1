package com.garmelin.singsys.dow.network.error

/**
 * The error body that the server sends with a failed request.
 */
data class ErrorDetail(val status: String? = null, val message: String? = null)
