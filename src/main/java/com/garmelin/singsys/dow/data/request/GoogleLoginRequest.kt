/*
 * Holds a single mutable ID token for a login request.
 */
package com.garmelin.singsys.dow.data.request

data class GoogleLoginRequest(
    var idToken: String
)
