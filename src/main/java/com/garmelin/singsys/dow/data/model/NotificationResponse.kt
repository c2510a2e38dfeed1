/*
 * Wraps the list of notifications returned in one response.
 */
package com.garmelin.singsys.dow.data.model

data class NotificationResponse(
    var data: List<Notification>
)
