/*
 * Describes a credit top-up: payment details and an amount, with the mode defaulting to braintree
 * and the origin defaulting to the RC app type.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.AppType

data class TopUpCreditsRequest(
    val payment: PaymentRequest,
    val mode: String = "braintree",
    val value: Double,
    val originApp: String? = AppType.RC.type
)
