/*
 * Describes one COVID-19 test for display and can be stored through either kotlinx or Java
 * serialization. Derived read-only properties turn the raw result string into flags and a result
 * type, build price strings from the nested order, and compute time since the result. The file
 * also maps tracking data into an analytics parameter map and wraps NewIdType in an
 * ObservableField.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.utils.AgeCalculator
import java.io.Serializable
import kotlinx.serialization.Serializable as KSerializable
import androidx.databinding.ObservableField
import com.garmelin.singsys.dow.analytics.tracking.TrackingParam

@KSerializable
data class Covid19Test(
    var id: String = "",
    var caseId: String? = null,
    var createdAt: String? = null,
    var facility: Facility? = null,
    var orderItem: OrderItem? = null,
    var patientId: String? = null,
    var patientName: String? = null,
    var patientContact: String? = null,
    var resultTime: String? = null,
    var testResult: String? = null,
    var testTime: String? = null,
    var testCountry: String? = null,
    var bookingClinics: List<Facility>? = null,
) : Serializable {
    // Time passed since the result was issued, counted from years down
    val timeElapsed: TimeElapsed by lazy {
        // The lazy value is computed on first read and then cached, so it keeps the current time
        // of that first read and does not advance later.
        TimeElapsed(System.currentTimeMillis() - AgeCalculator.parseMillis(resultTime)).apply {
            startFromYear()
        }
    }

    /**
     * The comparison ignores case, and a null testResult makes all four flags false.
     */
    val isPositive: Boolean
        get() = testResult.equals(RESULT_POSITIVE, true)

    val isNegative: Boolean
        get() = testResult.equals(RESULT_NEGATIVE, true)

    val isPending: Boolean
        get() = testResult.equals(RESULT_PENDING, true)

    val isComingUp: Boolean
        get() = testResult.equals(RESULT_UPCOMING, true)

    val testTimeServerFormat: String?
        get() = AgeCalculator.toServerFormat(testTime, true)

    val testTimeServerFormatWithComma: String?
        get() = AgeCalculator.toServerFormatWithComma(testTime, true, true)

    /**
     * Falls back to empty when the order item or its order is missing, so price strings then begin
     * with a space.
     */
    private val currency: String
        get() = orderItem?.order?.currency ?: ""

    /**
     * The amount is printed as is, not through PriceFormatter; with currency "SGD" and a null
     * amount this gives "SGD 0".
     */
    val subTotal: String
        get() = "${currency} ${orderItem?.order?.amount ?: "0"}"

    val deliveryFee: String
        get() = "${currency} ${orderItem?.order?.deliveryFee ?: "0"}"

    /**
     * The leading "- " marks the value as a deduction, e.g. "- SGD 5.0" for a discount of 5.0.
     */
    val discount: String
        get() = "- ${currency} ${orderItem?.order?.discount ?: "0"}"


    val total: String
        get() = "${currency} ${orderItem?.order?.finalAmount ?: "0"}"

    /**
     * Unlike the order totals, a missing unit price falls back to an empty string, not "0".
     */
    val displayItemPrice: String
        get() = "${currency} ${orderItem?.unitPrice ?: ""}"

    val testResultType: Covid19TestResultType
        get() {
            // The checks run in a fixed order, so positive wins first, then upcoming, then
            // negative; a null or unrecognised result maps to PENDING.
            return if (isPositive)
                Covid19TestResultType.POSITIVE
            else if (isComingUp)
                Covid19TestResultType.UPCOMING
            else if (isNegative)
                Covid19TestResultType.NEGATIVE
            else
                Covid19TestResultType.PENDING
        }

    val showReturnTripClinics: Boolean
        get() {
            // True only for tests in country code "HK" that have at least one booking clinic.
            return testCountry == "HK" && !bookingClinics.isNullOrEmpty()
        }


    /**
     * These values are matched against testResult without regard to case.
     */
    companion object {
        const val RESULT_POSITIVE = "POSITIVE"
        const val RESULT_NEGATIVE = "NEGATIVE"
        const val RESULT_PENDING = "PENDING"
        const val RESULT_UPCOMING = "UPCOMING"
    }
}

/**
 * Builds an analytics map holding only the fields that are set: each non-null field goes in under
 * its TrackingParam key, and null fields are skipped with no entry. The dob value is stored as
 * given under the AGE key.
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
 * The nullable receiver is passed straight to the field, so a null NewIdType yields a field
 * holding null.
 */
fun NewIdType?.toObservableField() = ObservableField<NewIdType>(this)
