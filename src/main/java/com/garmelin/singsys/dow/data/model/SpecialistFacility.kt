/*
 * Holds one facility's coordinates, contact details, price with currency, opening hours and slot
 * fields as immutable values; no property has a default, so every caller must supply all nineteen.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialistFacility(
    val longitude: Double,
    val latitude: Double,
    val logo: String,
    val thumbnail: String,
    val id: String,
    val clinicCode: String,
    val timeZone: String,
    val slotLimit: Int,
    val slotMinute: Int,
    val name: String,
    val email: String,
    val contact: String,
    val address: String,
    val price: Double,
    val currency: String,
    val openingHours: String,
    val city: String,
    val country: String,
    val appointmentType: String,
)
