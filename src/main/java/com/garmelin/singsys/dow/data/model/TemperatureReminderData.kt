/*
 * Wraps a nullable list of temperature reminders, so readers must handle null.
 */
package com.garmelin.singsys.dow.data.model

data class TemperatureReminderData (
    val temperatureReminder: ArrayList<TemperatureReminder>?
)
