/*
 * Wraps one contact string in a request object.
 */
package com.garmelin.singsys.dow.data.model

data class PhoneOtpRequest(
    val contact: String
)
