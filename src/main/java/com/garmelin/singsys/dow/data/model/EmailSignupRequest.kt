/*
 * Immutable holder of email, password, name and otp strings, all non-null.
 */
package com.garmelin.singsys.dow.data.model

data class EmailSignupRequest(
    val email: String,
    val password: String,
    val name: String,
    val otp: String
)
