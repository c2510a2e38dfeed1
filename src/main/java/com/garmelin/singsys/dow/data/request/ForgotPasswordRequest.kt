/*
 * Pairs a nullable email with an origin app value that defaults to AppType.RC's type.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.AppType

data class ForgotPasswordRequest(
    val email: String?,
    val originApp: String? = AppType.RC.type
)
