/*
 * Holds the Notification carried in a response's data field.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.Notification

data class NotificationMarkAsReadResponse(val data: Notification)
