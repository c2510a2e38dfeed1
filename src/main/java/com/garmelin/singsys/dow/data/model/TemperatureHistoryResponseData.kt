/*
 * Pairs a total count with one list of temperature tracking entries.
 */
package com.garmelin.singsys.dow.data.model

data class TemperatureHistoryResponseData (
    val total: Int,
    val data: ArrayList<TemperatureTracking>
)
