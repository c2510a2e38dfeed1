package com.garmelin.singsys.dow.analytics.events

/**
 * The analytics events that screens track, each under the name it is reported with.
 */
enum class AnalyticsEvent(val eventName: String) {
    /** The patient submits the details asked after a consultation (delivery address, promo code). */
    POST_CONSULTATION("post_consultation"),

    /** The patient reads on from the first page of the ambulance request. */
    SERVICES_AMBULANCE_NEXT("services_ambulance_next"),

    /** The patient reads on from the first page of the house call request. */
    SERVICES_HOUSE_CALL_NEXT("services_house_call_next"),

    /** Payment of a COVID-19 test order (general or travel) or of a certificate: started, paid, failed. */
    C19TEST_GENERAL_PAYMENT("c19test_general_payment"),
    C19TEST_GENERAL_PAYMENT_SUCCESS("c19test_general_payment_success"),
    C19TEST_GENERAL_PAYMENT_FAIL("c19test_general_payment_fail"),
    C19TEST_TRAVEL_PAYMENT("c19test_travel_payment"),
    C19TEST_TRAVEL_PAYMENT_SUCCESS("c19test_travel_payment_success"),
    C19TEST_TRAVEL_PAYMENT_FAIL("c19test_travel_payment_fail"),
    C19TEST_MYTEST_RESULTS_UNICERT_PAYMENT("c19test_mytest_results_unicert_payment"),
    C19TEST_MYTEST_RESULTS_UNICERT_PAYMENT_SUCCESS("c19test_mytest_results_unicert_payment_success"),
    C19TEST_MYTEST_RESULTS_UNICERT_PAYMENT_FAILURE("c19test_mytest_results_unicert_payment_failure")
}
