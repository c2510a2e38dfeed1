/*
 * Groups the contact, password, name and OTP strings into one signup request.
 */
package com.garmelin.singsys.dow.data.model

data class PhoneSignupRequest(
    val contact: String,
    val password: String,
    val name: String,
    val otp: String
)
