/*
 * Holds a token, a shouldSetPassword flag and User data, all of them nullable.
 */
package com.garmelin.singsys.dow.data.model

data class VerifyOtpResponse(
    val token: String?,
    val shouldSetPassword: Boolean?,
    val data: User?
)
