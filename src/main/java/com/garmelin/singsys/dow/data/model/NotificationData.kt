/*
 * Carries a push message's title, body, optional click type and payload.
 */
package com.garmelin.singsys.dow.data.model

data class NotificationData(
    val title: String?,
    val body: String,
    val click_type: String?=null,
    val payload: NotificationPayload?,
)
