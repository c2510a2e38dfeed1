/*
 * Wraps a single nullable one-time code to be sent as a request.
 */
package com.garmelin.singsys.dow.data.request

data class RmgOTPRequest (
        val otp: String?
)
