/*
 * Pairs a signed request string with a url string.
 */
package com.garmelin.singsys.dow.data.request

data class GetAvatarResponse(
    val signedRequest: String,
    val url: String
)
