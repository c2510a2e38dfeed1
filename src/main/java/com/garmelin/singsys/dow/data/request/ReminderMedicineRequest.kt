package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.FrequencyMedicine

/**
 * Reminder Medicine request, containing parameter for creating reminder
 *
 * @property reminderType Type of reminder ("continuous" by default)
 * @property startDate Start date of reminder
 * @property endDate End date of reminder (optional)
 * @property numberDays Number of days of reminder (optional)
 * @property weekdays Weekday selected (optional)
 * @property frequencies List of Reminder frequency
 */
data class ReminderMedicineRequest(
    var reminderType: String = "continuous",
    var startDate: String? = null,
    var endDate: String? = null,
    var numberDays: String? = null,
    var weekdays: List<String>? = ArrayList(),
    var frequencies: List<FrequencyMedicine> = ArrayList()
)
