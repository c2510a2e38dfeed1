/*
 * Carries a payment method nonce, which may be null.
 */
package com.garmelin.singsys.dow.data.request

data class PaymentRequest(
        val paymentMethodNonce: String?
)
