/*
 * Describes a requested consultation session. Status defaults to "requested" and the two trailing
 * optional fields default to null.
 */
package com.garmelin.singsys.dow.data.request

data class SessionRequest(
    val client: String,
    val status: String = "requested",
    val type: String,
    val preferredDate: List<String>?,
    val provider: String,
    val teleconsultationType:String?=null,
    val speciality: String?=null
)
