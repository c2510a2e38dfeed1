/*
 * Holds the routing fields of a notification payload, each of which may be null.
 */
package com.garmelin.singsys.dow.data.model

data class NotificationPayload(
    val action: String?,
    val session: String?,
    val subjectId: String?,
    val context: String?,
    val route: String?,
    val status: String?,
    val link: String?,
    val ntype: String?
)
