/*
 * Holds a single mutable access token for a login request.
 */
package com.garmelin.singsys.dow.data.request

data class FBLoginRequest(
    var accessToken: String
)
