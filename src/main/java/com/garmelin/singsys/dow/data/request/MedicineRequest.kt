/*
 * A request body for a medicine entry. Every field has a default, so callers set only what they
 * need; hasReminder alone is non-nullable.
 */
package com.garmelin.singsys.dow.data.request

data class MedicineRequest(
    val fileName: String? = null,
    val date: String? = null,
    val description: String? = null,
    val quantity: String? = null,
    val dosage: String? = null,
    val isHidden: Boolean? = false,
    val patient: Patient? = null,
    val attachment: List<String>? = arrayListOf(),
    val hasReminder: Boolean = false,
    val reminder: ReminderMedicineRequest? = null
)
