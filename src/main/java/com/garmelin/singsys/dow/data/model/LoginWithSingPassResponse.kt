/*
 * Pairs a nullable status string with a nullable SingPassAuthRequest payload, neither of which has
 * a default.
 */
package com.garmelin.singsys.dow.data.model

data class LoginWithSingPassResponse(
    var status: String?,
    var data: SingPassAuthRequest?
)
