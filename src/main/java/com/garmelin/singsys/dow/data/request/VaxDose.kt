/*
 * Holds one dose's date, vaccinated flag and sort value, all nullable and defaulting to null.
 */
package com.garmelin.singsys.dow.data.request

data class VaxDose(
    var date: String? = null,
    var vaccinated: Boolean? = null,
    var sort: Int? = null
)
