/*
 * Wraps a single userUniqueId string in a request object.
 */
package com.garmelin.singsys.dow.data.model

data class OtpRequestForPhoneOrEmail (val userUniqueId: String)
