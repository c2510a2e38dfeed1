/*
 * Wraps one User in a mutable data property that can be reassigned after construction.
 */
package com.garmelin.singsys.dow.data.model

data class UserInformationResponse(
    var data: User
)
