/*
 * Pairs a token with a PIN; originApp falls back to AppType.RC's type when omitted.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.AppType

data class VerifyPinRequest(
    val token: String?,
    val pin: String?,
    val originApp: String? = AppType.RC.type
)
