package com.garmelin.singsys.dow.util.location

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.garmelin.singsys.dow.data.model.DeviceLocation

/**
 * Reads where the device is: the freshest position any location provider knows, when the user
 * allowed location access; the callback gets null when no position can be had.
 */
class AppLocationHelper(private val context: Context) {

    @SuppressLint("MissingPermission")
    fun requestLocation(callback: (DeviceLocation?) -> Unit) {
        val allowed = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context,
            android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (!allowed) {
            callback(null)
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val location = manager.getProviders(true)
            .mapNotNull { manager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
        callback(location?.let { DeviceLocation(it.latitude, it.longitude) })
    }
}
