/*
 * Holds an auth reply: nullable token, optional action and user.
 */
package com.garmelin.singsys.dow.data.model

data class AuthResponse(
    var token: String?,
    var action: String? = null,
    var data: User?
)
