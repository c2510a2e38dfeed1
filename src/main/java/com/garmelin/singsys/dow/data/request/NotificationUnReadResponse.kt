/*
 * Holds one integer count in its notifications field.
 */
package com.garmelin.singsys.dow.data.request

data class NotificationUnReadResponse(val notifications: Int)
