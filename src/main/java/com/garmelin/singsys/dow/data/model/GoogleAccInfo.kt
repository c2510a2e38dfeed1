package com.garmelin.singsys.dow.data.model

/**
 * A Google account as the sign-in hands it over: the ID token the server checks, e-mail and name.
 */
data class GoogleAccInfo(
    val idToken: String,
    val email: String?,
    val name: String?
)
