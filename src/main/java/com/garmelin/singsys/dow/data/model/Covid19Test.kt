package com.garmelin.singsys.dow.data.model

import androidx.databinding.ObservableField
import com.garmelin.singsys.dow.analytics.tracking.TrackingParam

/**
 * Builds analytics parameters under TrackingParam keys. Null fields are skipped rather than
 * stored, because the map's values are non-null Any. An all-null Covid19TrackData gives an empty
 * map.
 */
fun Covid19TrackData.toMutableMap() = mutableMapOf<String, Any>().apply {
    isAddOnsSelected?.let {
        val (key, value) = Pair(TrackingParam.ADDON_TEST.key(), it)
        put(key, value)
    }
    testType?.let {
        val (key, value) = Pair(TrackingParam.TEST_TYPE_SELECTED.key(), it)
        put(key, value)
    }
    clinic?.let {
        val (key, value) = Pair(TrackingParam.CLINIC_NAME_SELECTED.key(), it)
        put(key, value)
    }
    appointmentTimeSlot?.let {
        val (key, value) = Pair(TrackingParam.TIME_SLOT_SELECTED.key(), it)
        put(key, value)
    }
    selectedAppointmentDate?.let {
        val (key, value) = Pair(TrackingParam.DATE_SELECTED.key(), it)
        put(key, value)
    }
    // dob is stored unchanged under the AGE key; no age is computed from it here.
    dob?.let {
        val (key, value) = Pair(TrackingParam.AGE.key(), it)
        put(key, value)
    }
    gender?.let {
        val (key, value) = Pair(TrackingParam.GENDER.key(), it)
        put(key, value)
    }
    nationality?.let {
        val (key, value) = Pair(TrackingParam.NATIONALITY.key(), it)
        put(key, value)
    }
    timestamp?.let {
        val (key, value) = Pair(TrackingParam.TIME_STAMP.key(), it)
        put(key, value)
    }
    returnFlightNumber?.let {
        val (key, value) = Pair(TrackingParam.RETURN_FLIGHT_NUMBER.key(), it)
        put(key, value)
    }
    flightNumber?.let {
        val (key, value) = Pair(TrackingParam.FLIGHT_NUMBER.key(), it)
        put(key, value)
    }
    mobileCountryCode?.let {
        val (key, value) = Pair(TrackingParam.MOBILE_COUNTRY_CODE.key(), it)
        put(key, value)
    }
    isReturnFlight?.let {
        val (key, value) = Pair(TrackingParam.RETURN.key(), it)
        put(key, value)
    }
    email?.let {
        val (key, value) = Pair(TrackingParam.EMAIL.key(), it)
        put(key, value)
    }
    phoneNumber?.let {
        val (key, value) = Pair(TrackingParam.MOBILE_NUMBER.key(), it)
        put(key, value)
    }
    name?.let {
        val (key, value) = Pair(TrackingParam.FULL_NAME.key(), it)
        put(key, value)
    }
    redemptionCode?.let {
        val (key, value) = Pair(TrackingParam.REDEMPTION_CODE.key(), it)
        put(key, value)
    }

}

/**
 * A null receiver gives an ObservableField that holds null.
 */
fun NewIdType?.toObservableField() = ObservableField<NewIdType>(this)
