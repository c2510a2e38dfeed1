/*
 * Carries a user unique id together with an otp string as an immutable pair.
 */
package com.garmelin.singsys.dow.data.model

data class ChangePhoneOrEmailRequest(
    val userUniqueId: String,
    val otp: String,
)
