/*
 * Payment reply whose success means status equals "success"; null counts as failure.
 */
package com.garmelin.singsys.dow.data.model

data class BrainTreePaymentResponse(
    val status: String?
) {
    fun isSuccess() = (status.orEmpty()) == "success"
}
