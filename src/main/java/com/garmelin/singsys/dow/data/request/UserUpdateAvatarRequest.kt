/*
 * Wraps one required, mutable avatar string.
 */
package com.garmelin.singsys.dow.data.request

data class UserUpdateAvatarRequest(
	var avatar: String
)
