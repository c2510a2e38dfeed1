/*
 * Collects sign-up fields, all nullable and defaulting to null except role.
 */
package com.garmelin.singsys.dow.data.request

/**
 * role is non-null and stays "client" unless a caller sets another value.
 */
data class UserSignUpRequest(
	var name: String? = null,
	var email: String? = null,
	var password: String? = null,
	var role: String = "client",
	var contact: String? = null,
	var gender: String? = null,
	var otp: String? = null
)
