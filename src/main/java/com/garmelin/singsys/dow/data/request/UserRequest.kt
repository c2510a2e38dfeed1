/*
 * Pairs a nullable email with a nullable password.
 */
package com.garmelin.singsys.dow.data.request

data class UserRequest(
	var email: String?,
	var password: String?
)
