/*
 * Holds one booking's details as nullable strings that all default to null, so an empty instance
 * can be built and filled field by field; Serializable lets it go through Java serialization.
 */
package com.garmelin.singsys.dow.data.model

import java.io.Serializable

data class Covid19TrackData(
    var dob: String? = null,
    var isAddOnsSelected: String? = null,
    var name: String? = null,
    var timestamp: String? = null,
    var email: String? = null,
    var appointmentTimeSlot: String? = null,
    var phoneNumber: String? = null,
    var gender: String? = null,
    var nationality: String? = null,
    var testType: String? = null,
    var clinic: String? = null,
    var selectedAppointmentDate: String? = null,
    var mobileCountryCode: String? = null,
    var flightNumber: String? = null,
    var returnFlightNumber: String? = null,
    var isReturnFlight: String? = null,
    var redemptionCode: String? = null,
): Serializable
