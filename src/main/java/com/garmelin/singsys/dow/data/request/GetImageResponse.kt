/*
 * Has the same fields as GetAvatarResponse: signedRequest and url strings.
 */
package com.garmelin.singsys.dow.data.request

data class GetImageResponse(
    val signedRequest: String,
    val url: String
)
