/*
 * Pairs a LocationItem with a click callback that does nothing unless one is supplied.
 */
package com.garmelin.singsys.dow.data.model

data class LocationItemDisplay(
    val item: LocationItem,
    val clickedAction: () -> Unit = {}
)
