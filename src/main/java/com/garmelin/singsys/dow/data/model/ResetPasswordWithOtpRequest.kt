/*
 * Request payload pairing a user id and OTP with a new password.
 */
package com.garmelin.singsys.dow.data.model

data class ResetPasswordWithOtpRequest(
        val userUniqueId: String,
        val otp: String,
        val password: String
)
