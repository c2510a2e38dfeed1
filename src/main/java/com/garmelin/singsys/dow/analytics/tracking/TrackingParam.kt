/*
 * Names the keys under which parameters are sent with analytics events. Each constant holds its
 * key string, and callers can read it through either key() or value().
 */
package com.garmelin.singsys.dow.analytics.tracking

/**
 * The keys of the parameters sent with analytics events.
 */
enum class TrackingParam(val key: String) {
    USER_ID("user_id"),
    AGE("age"),
    GENDER("gender"),
    NATIONALITY("nationality"),
    FULL_NAME("full_name"),
    EMAIL("email"),
    MOBILE_NUMBER("mobile_number"),
    MOBILE_COUNTRY_CODE("mobile_country_code"),
    TIME_STAMP("time_stamp"),
    CORPORATE("corporate"),
    ADDON_TEST("addon_test"),
    TEST_TYPE_SELECTED("test_type_selected"),
    CLINIC_NAME_SELECTED("clinic_name_selected"),
    TIME_SLOT_SELECTED("time_slot_selected"),
    DATE_SELECTED("date_selected"),
    FLIGHT_NUMBER("flight_number"),
    RETURN("return"),
    RETURN_FLIGHT_NUMBER("return_flight_number"),
    REDEMPTION_CODE("redemption_code"),
    CLINIC_CODE("clinic_code"),
    CAMPAIGN("campaign"),
    PURCHASED_COUNTRY("purchased_country"),
    SELECTED_OPTION("selected_option"),
    PATIENT_TYPE("patient_type");

    fun key(): String = key

    /**
     * Returns the same string as key(). For example, both calls give "user_id" for USER_ID.
     */
    fun value(): String = key
}
