/*
 * Carries the ID of one notification for a request body.
 */
package com.garmelin.singsys.dow.data.request

data class NotificationRequest(val notificationID: String)
