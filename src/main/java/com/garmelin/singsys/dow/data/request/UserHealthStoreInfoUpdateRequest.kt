/*
 * Carries contact and address updates with an optional PIN flag.
 */
package com.garmelin.singsys.dow.data.request

/**
 * pinVerified is a val that defaults to null, so callers may omit it.
 */
data class UserHealthStoreInfoUpdateRequest(
	var contact: String?,
	var address: Address?,
	val pinVerified: Boolean? = null
)
