/*
 * Holds three strings, each defaulting to empty so it can be built with no arguments.
 */
package com.garmelin.singsys.dow.data.model

data class PreferedDay(
    val day: String = "",
    val dayMonth: String = "",
    val dayInWeek: String = ""
)
