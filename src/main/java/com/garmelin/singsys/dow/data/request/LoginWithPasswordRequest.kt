/*
 * Mutable holder for a user id and a password, both nullable.
 */
package com.garmelin.singsys.dow.data.request

data class LoginWithPasswordRequest(
    var userUniqueId: String?,
    var password: String?
)
