package com.garmelin.singsys.dow.analytics.events

/**
 * The analytics events that screens track, each under the name it is reported with.
 */
enum class AnalyticsEvent(val eventName: String) {
    /** The patient submits the details asked after a consultation (delivery address, promo code). */
    POST_CONSULTATION("post_consultation"),
    ACCOUNT("account"),
    ACCOUNT_TERMS("account_terms"),
    ACCOUNT_PRIVACY("account_privacy"),
    ACCOUNT_LOGOUT("account_logout"),
    ACCOUNT_FAQ("account_faq"),
    ACCOUNT_DETAILS("account_details"),
    ACCOUNT_PROFILE("account_profile"),
    ACCOUNT_CONTACT("account_contact"),
    SERVICES("services"),
    QR_SCANNER("qr_scanner"),

    /** The patient calls an insurance partner from the insurance list. */
    SERVICES_INSURANCE_CALL("services_insurance_call"),

    /** The patient writes to an insurance partner from the insurance list. */
    SERVICES_INSURANCE_EMAIL("services_insurance_email"),

    /** The patient chose whom to call: any doctor or the company's doctor. */
    PATIENT_TYPE("patient_type"),

    /** The patient started waiting for a doctor to take the call. */
    CALL_WAITING_START("call_waiting_start"),

    /** No doctor took the call in time. */
    DOCTOR_UNAVAILABLE("doctor_unavailable"),

    /** The patient took the appointment offered instead of the call. */
    TELECONSULT_APPOINTMENT_ACCEPT("teleconsult_appointment_accept"),

    /** The patient answered the doctor's call. */
    VIDEO_CALL_START("video_call_start"),

    /** The patient opens an appointment's detail. */
    TELECONSULT_APPOINTMENT("teleconsult_appointment"),

    /** The patient goes to cancel or reschedule an appointment. */
    TELECONSULT_APPOINTMENT_RESCHEDULE("teleconsult_appointment_reschedule"),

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
    C19TEST_MYTEST_RESULTS_UNICERT_PAYMENT_FAILURE("c19test_mytest_results_unicert_payment_failure"),
    C19TEST_MYTEST_RESULTS_UNICERT_FAQ("c19test_mytest_results_unicert_faq"),
    C19TEST_MYTEST_RESULTS_UNICERT_BUY("c19test_mytest_results_unicert_buy"),
    C19TEST_MYTEST_RESULTS_UNICERT_BUY_PURCHASE("c19test_mytest_results_unicert_buy_purchase"),
    C19TEST_MYTEST_RESULTS_POSITIVE_DOWNLOAD("c19test_mytest_results_positive_download"),
    C19TEST_MYTEST_RESULTS_NEGATIVE_DOWNLOAD("c19test_mytest_results_negative_download"),

    /** The patient changed their password. */
    ACCOUNT_DETAILS_UPDATE_PASSWORD("account_details_update_password"),

    /** The patient saved their profile. */
    ACCOUNT_PROFILE_UPDATE("account_profile_update")
}
