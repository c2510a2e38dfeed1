/*
 * Groups four string fields, each with a default so any may be omitted.
 */
package com.garmelin.singsys.dow.data.model

data class CheckoutData(
        val orderId: String = "",
        val sign: String = "",
        val prepay_id: String = "",
        val nonce_str: String = ""
)
