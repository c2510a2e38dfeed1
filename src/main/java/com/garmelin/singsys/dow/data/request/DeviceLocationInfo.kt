/*
 * Carries a device position as a Point with a coordinate pair defaulting to zeros, plus an
 * optional country code and city.
 */
package com.garmelin.singsys.dow.data.request

data class DeviceLocationInfo(
    val type: String = "Point",
    val coordinates: DoubleArray = doubleArrayOf(0.0,0.0),
    val countryCode: String?,
    val city: String?
)
