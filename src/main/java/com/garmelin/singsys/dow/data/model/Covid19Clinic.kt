/*
 * Holds one clinic record with every property nullable, marked for both kotlinx serialization and
 * java.io.Serializable, and checks its country code.
 */
package com.garmelin.singsys.dow.data.model

import java.io.Serializable

@kotlinx.serialization.Serializable
data class Covid19Clinic(
    val id: Double?,
    val name: String?,
    val email: String?,
    val contact: String?,
    val address: String?,
    val location: Location?,
    val price: Double?,
    val currency: String?,
    val logo: String?,
    val openingHours: String?,
    val city: String?,
    val country: String?,
    val thumbnail: String?,
    val clinicCode: String?
): Serializable {
    /**
     * Exact, case-sensitive comparison, so a null or lowercase country gives false.
     */
    fun isFromHK(): Boolean {
        return this.country == "HK"
    }
}
