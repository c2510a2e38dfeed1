/*
 * Carries a single required, read-only time string for a reminder request.
 */
package com.garmelin.singsys.dow.data.request

data class VaxReminderRequest(
    val time: String
)
