/*
 * Derives separate reminder date and time strings from one scheduleTime value.
 */
package com.garmelin.singsys.dow.data.model

import androidx.databinding.BaseObservable
import com.garmelin.singsys.dow.utils.AgeCalculator

data class VaxReminder(
        var scheduleTime: String? = null
) : BaseObservable() {

    /**
     * The date is the formatted schedule text before its first comma.
     */
    val reminderDate: String?
        get() = AgeCalculator.formatSchedule(scheduleTime, true)?.substringBefore( ",")
    val reminderTime: String?
        get() = AgeCalculator.formatSchedule(scheduleTime, true)?.substringAfter(",")?.trim()
}
