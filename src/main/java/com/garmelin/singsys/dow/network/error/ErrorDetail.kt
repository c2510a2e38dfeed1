package com.garmelin.singsys.dow.network.error

/**
 * The error body that the server sends with a failed request; [code] names the rule that refused
 * it, when the server gives one (e.g. MUSTWAITNEXTDOSE).
 */
data class ErrorDetail(val status: String? = null, val message: String? = null, val code: String? = null) {

    fun code(): String? = code
}
