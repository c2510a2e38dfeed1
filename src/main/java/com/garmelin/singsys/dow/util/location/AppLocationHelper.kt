package com.garmelin.singsys.dow.util.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationManager
import com.garmelin.singsys.dow.data.model.DeviceLocation
import com.garmelin.singsys.dow.util.CountryResolver

/**
 * Reads where the device is: the freshest position any location provider knows, when the user
 * allowed location access; the callback gets null when no position can be had.
 */
class AppLocationHelper(private val context: Context) {

    @SuppressLint("MissingPermission")
    fun requestLocation(callback: (DeviceLocation?) -> Unit) {
        if (!CountryResolver.isLocationPermissionGranted(context)) {
            callback(null)
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = manager.getProviders(true)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
        callback(location?.let { DeviceLocation(it.latitude, it.longitude) })
    }

    /** The same as [requestLocation]. */
    fun getCurrentLocation(callback: (DeviceLocation?) -> Unit) = requestLocation(callback)

    /** The same as [requestLocation]. */
    fun fetchLocation(callback: (DeviceLocation?) -> Unit) = requestLocation(callback)
}
