/*
 * Coordinate conversion response, where status "1" counts as success.
 */
package com.garmelin.singsys.dow.data.model

data class AmapConvertedLocationRes(
    val status: String?,
    val info: String?,
    val infocode: String?,
    val locations: String?
){
    fun getSuccess() = status == "1"
    /**
     * Takes the first ';'-separated pair in locations as longitude,latitude, so "103.8,1.3;..."
     * gives longitude 103.8, and any missing or non-numeric part yields null.
     */
    fun getDeviceLocation(): DeviceLocation? {
        locations?.let {
            return kotlin.runCatching {
                val locs = it.split(";")
                DeviceLocation(longitude = locs[0].split(",")[0].toDouble(), latitude = locs[0].split(",")[1].toDouble())
            }.getOrNull()
        }?: return null
    }
}
