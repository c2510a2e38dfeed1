/*
 * Drives the location-provider broadcast receiver through the application. Each test sends the
 * providers-changed broadcast and then checks what ends up stored as the device location in
 * preferences. The setup gives the shadowed location manager an enabled provider and a fresh last
 * known position. That leaves only the permission and the location switch to vary between cases.
 */
package com.garmelin.singsys.dow.broadcast

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.garmelin.singsys.dow.DrWorldApplication
import com.garmelin.singsys.dow.data.model.DeviceLocation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationProviderChangedReceiverTest {

    private val app = RuntimeEnvironment.getApplication() as DrWorldApplication
    private val preferences = app.preferencesHelper
    private val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    @Before
    fun deviceKnowsWhereItIs() {
        locations.setLocationEnabled(true)
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 1.29; longitude = 103.85; time = System.currentTimeMillis()
        })
    }

    /**
     * The broadcast is only queued on the main looper, so idling it runs the receiver before the
     * assertions read preferences.
     */
    private fun providersChange() {
        app.sendBroadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun withPermissionAndLocationOnTheDeviceLocationIsStored() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        providersChange()
        assertEquals(DeviceLocation(1.29, 103.85), preferences.getDeviceLocation())
    }

    @Test
    fun withoutPermissionOrWithLocationOffTheStoredLocationIsCleared() {
        // A location is stored first, so a null afterwards proves that the receiver cleared it and
        // not merely that nothing was written.
        preferences.saveDeviceLocation(DeviceLocation(1.0, 2.0))
        providersChange()
        assertNull(preferences.getDeviceLocation())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        preferences.saveDeviceLocation(DeviceLocation(1.0, 2.0))
        // Permission is held from here on, so turning location off is the only thing left that can
        // make the receiver clear the value.
        locations.setLocationEnabled(false)
        providersChange()
        assertNull(preferences.getDeviceLocation())
    }
}
