package com.garmelin.singsys.dow.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.LocationManager
import androidx.core.content.ContextCompat
import android.telephony.TelephonyManager
import androidx.core.location.LocationManagerCompat
import com.garmelin.singsys.dow.data.model.Country
import com.garmelin.singsys.dow.data.model.DeviceLocation
import java.util.Locale

/**
 * Whether the device can tell where it is: the user's location permission and the device's
 * location setting.
 */
object CountryResolver {

    /** True when the user allowed fine or coarse location. */
    fun isLocationPermissionGranted(context: Context): Boolean =
        listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).any {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /**
     * The country at [location], as the device's geocoder names it (its code in countryCode); null
     * when it cannot tell.
     */
    fun resolve(context: Context, location: DeviceLocation): Country? = try {
        @Suppress("DEPRECATION")
        Geocoder(context, Locale.ENGLISH).getFromLocation(location.latitude, location.longitude, 1)
            ?.firstOrNull()?.takeIf { !it.countryCode.isNullOrEmpty() }
            ?.let { Country(name = it.countryName, countryCode = it.countryCode) }
    } catch (e: Exception) {
        null
    }

    /** The same as [resolve]. */
    fun getCountry(context: Context, location: DeviceLocation): Country? = resolve(context, location)

    /** True when location is switched on in the device's settings. */
    fun isLocationServiceEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    /**
     * True when the device is in a country the clinics serve (Singapore): the mobile network's
     * country, else the SIM's, else the device's language setting.
     */
    fun isSupportedRegion(context: Context): Boolean {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val country = listOf(telephony?.networkCountryIso, telephony?.simCountryIso, Locale.getDefault().country)
            .firstOrNull { !it.isNullOrBlank() }
        return country.equals(SUPPORTED_COUNTRY, ignoreCase = true)
    }

    private const val SUPPORTED_COUNTRY = "SG"
}
