/*
 * Converts a location string to GPS coordinates through a remote coordinate-conversion web service
 * and normalises the reply into a single comma-separated coordinate pair. The network call is
 * asynchronous: the reply goes through parseLocation and then to the caller's callback, which
 * receives null when the request fails or the service reports a non-success status.
 */
package com.ixlatra.util

import android.app.Activity
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.rcPatient.R
import org.json.JSONObject

object LocationUtil {

    /**
     * Keeps only the first pair of a semicolon-separated list and re-prints both numbers as
     * doubles, so "116.480000,39.990000;1,2" becomes "116.48,39.99". Null input yields null, and a
     * missing comma or a non-numeric part throws and is turned into null.
     */
    internal fun parseLocation(location: String?): String? {
        return try {
            location?.split(";")?.let {
                // split between lat and lng
                "${it[0].split(",")[0].toDouble()},${it[0].split(",")[1].toDouble()}"
            }
        } catch (e: Throwable) {
            null
        }
    }

    fun convertToGpsCoordinate(
        activity: Activity?,
        lastLocation: String?,
        callback: (String?) -> Unit
    ) {
        val params = hashMapOf<String, String?>(
            "locations" to lastLocation,
            "coordsys" to "gps",
            "output" to "json",
            "key" to activity?.getString(R.string.amap_api_key_web_service)
        )
        AndroidNetworking.get("https://restapi.amap.com/v3/assistant/coordinate/convert")
            .addQueryParameter(params)
            .setPriority(Priority.HIGH)
            .build()
            .getAsJSONObject(object : JSONObjectRequestListener {
                override fun onResponse(response: JSONObject) {
                    val status = response.get("status") as? String
                    val locations = response.get("locations") as? String
                    // Status "1" marks success, and any other status reports null to the callback.
                    if (status == "1") {
                        val parsedLocation = parseLocation(locations)
                        callback(parsedLocation)
                        LogUtil.log("AmapLocation", "success $parsedLocation")
                    } else {
                        callback(null)
                        LogUtil.log("AmapLocation", "failed")
                    }
                }

                override fun onError(anError: ANError) {
                    callback(null)
                    LogUtil.log("AmapLocation", anError.toString())
                }
            })
    }

}
