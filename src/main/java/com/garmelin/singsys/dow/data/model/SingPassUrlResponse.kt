/*
 * Pairs a nullable status string with optional redirect URL data in one response.
 */
package com.garmelin.singsys.dow.data.model

data class SingPassUrlResponse(
    var status: String?,
    var data: SingPassUrlData?
)
