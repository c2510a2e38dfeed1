/*
 * Bundles optional profile, identity, contact, address and insurance fields for an update, each
 * defaulting to null.
 */
package com.garmelin.singsys.dow.data.request

/**
 * Every field is nullable and defaulted, so a caller can name only the fields it sets; pinVerified
 * alone is a val and cannot change after construction.
 */
data class UserUpdateRequest(
	var role: String? = null,
	var name: String? = null,
	var gender: String? = null,
	var dob: String? = null,
	var idType: String? = null,
	var nationality: String? = null,
	var isPR: String? = null,
	var idNum: String? = null,
	var contact: String? = null,
	var email: String? = null,
	var address: Address? = null,
	val pinVerified: Boolean? = null,
	var referralCode: String? = null,
	var insuredNRIC: String? = null,
	var insuredRelationship: String? = null

)
