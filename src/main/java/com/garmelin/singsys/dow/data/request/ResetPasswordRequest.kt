/*
 * Carries a reset token and a new password, both nullable, as one request body.
 */
package com.garmelin.singsys.dow.data.request

data class ResetPasswordRequest(
        val token: String?,
        val newPassword: String?)
