/*
 * Pairs a required access token with an optional email and name.
 */
package com.garmelin.singsys.dow.data.model

data class FacebookAccInfo (
        val accessToken: String,
        val email: String?,
        val name: String?
)
