/*
 * Pairs a userUniqueId with an otp string, and both are non-null.
 */
package com.garmelin.singsys.dow.data.model

data class VerifyOtpRequest(
    val userUniqueId: String,
    val otp: String
)
