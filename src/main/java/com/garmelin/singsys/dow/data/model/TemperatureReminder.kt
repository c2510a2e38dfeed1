/*
 * Holds one reminder's id, date, hour, minute and flags; title defaults to empty and isNone to
 * true.
 */
package com.garmelin.singsys.dow.data.model

data class TemperatureReminder (
    val _id: String,
    var isChecked: Boolean,
    var date: String,
    var hour: Int,
    var minute: Int,
    var isRepeat: Boolean,
    var title : String = "",
    var isNone : Boolean = true,
)
