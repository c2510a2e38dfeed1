/*
 * Keeps the stored device location in step with location provider changes. When permission is
 * granted and location services are on, a location is fetched and saved through preferencesHelper
 * in the callback. Otherwise the stored location is cleared to null.
 */
package com.garmelin.singsys.dow.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.garmelin.singsys.dow.util.CountryResolver
import com.garmelin.singsys.dow.util.location.AppLocationHelper
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import dagger.android.AndroidInjection
import javax.inject.Inject

class LocationProviderChangedReceiver : BroadcastReceiver() {

    @Inject
    lateinit var appLocationHelper: AppLocationHelper

    @Inject
    lateinit var preferencesHelper: PreferencesHelper

    override fun onReceive(context: Context?, intent: Intent?) {
        // Injection runs before the null checks, so the lateinit fields are set even when context
        // or intent is null.
        AndroidInjection.inject(this, context)

        // Any other action, or a null context or intent, leaves the stored location untouched.
        if (context != null && intent != null && intent.action == "android.location.PROVIDERS_CHANGED") {
            if (CountryResolver.isLocationPermissionGranted(context) && CountryResolver.isLocationServiceEnabled(context)) {
                appLocationHelper.fetchLocation { location ->
                    preferencesHelper.setDeviceLocation(location)
                }
            } else {
                preferencesHelper.setDeviceLocation(null)
            }
        }
    }
}
