/*
 * Carries a nullable token and origin app; originApp defaults to AppType.RC's type when the caller
 * omits it.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.AppType

data class ResendVerifyPinRequest(
    val token: String?,
    val originApp: String? = AppType.RC.type,
)
