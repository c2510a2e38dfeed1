/*
 * A request to pay for sessions listed by ID. The transaction type defaults to "session-payment"
 * and the origin app to AppType.RC's type.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.AppType

data class PaySessionRequest(
        val user: String,
        val transcationType: String = "session-payment",
        val mode: String,
        val value: Double,
        val payment: PaymentRequest?,
        val sessions: ArrayList<String>,
        val originApp: String? = AppType.RC.type
)
