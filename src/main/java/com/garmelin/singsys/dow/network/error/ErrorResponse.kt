package com.garmelin.singsys.dow.network.error

/**
 * An error reported by the server or the network: its HTTP code (0 when no answer came) and text.
 */
data class ErrorResponse(val code: Int = 0, val message: String? = null) {
    /** The same as [message]. */
    fun errorMessage(): String? = message
}
