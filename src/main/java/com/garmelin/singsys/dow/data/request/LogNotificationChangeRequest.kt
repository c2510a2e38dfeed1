/*
 * Carries a device string and an enabled flag that defaults to true.
 */
package com.garmelin.singsys.dow.data.request

data class LogNotificationChangeRequest(
    val device: String,
    val isEnabled: Boolean = true
)
