/*
 * Wraps a list of LocationItem values, which starts empty when none is passed.
 */
package com.garmelin.singsys.dow.data.model

data class LocationResponse(
    val data : ArrayList<LocationItem> = arrayListOf()
)
