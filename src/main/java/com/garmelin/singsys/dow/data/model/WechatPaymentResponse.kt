/*
 * Pairs a status string, empty by default, with required CheckoutData.
 */
package com.garmelin.singsys.dow.data.model

data class WechatPaymentResponse(
        val status: String = "",
        val data: CheckoutData
)
