/*
 * Holds mutable page, size and total counters for paging temperature data.
 */
package com.garmelin.singsys.dow.data.model

data class TemperaturePagination (
    var page: Int,
    var size: Int,
    var total: Int
)
