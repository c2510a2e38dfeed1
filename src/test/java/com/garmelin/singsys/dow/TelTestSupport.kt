package com.garmelin.singsys.dow

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import org.robolectric.Shadows.shadowOf

/**
 * Puts the device in Singapore with location allowed, as the teleconsult screens need before a
 * call: the permission, a position the location providers know, and the one the app last saw.
 */
fun SignedInPatient.deviceInSingapore() {
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    val manager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    @Suppress("DEPRECATION")
    shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 1.3521
        longitude = 103.8198
        time = System.currentTimeMillis()
    })
    app.preferencesHelper.saveDeviceLocation(com.garmelin.singsys.dow.data.model.DeviceLocation(1.3521, 103.8198))
}
