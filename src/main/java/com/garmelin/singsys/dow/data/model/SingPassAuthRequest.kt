/*
 * Groups six nullable token fields, named in snake_case, into one request object.
 */
package com.garmelin.singsys.dow.data.model

data class SingPassAuthRequest(
    var access_token: String?,
    var refresh_token: String?,
    var expires_in: Int?,
    var scope: String?,
    var token_type: String?,
    var id_token: String?
)
