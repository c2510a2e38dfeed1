package com.garmelin.singsys.dow.analytics.events

/**
 * The analytics events that screens track, each under the name it is reported with.
 */
enum class AnalyticsEvent(val eventName: String) {
    /** The patient submits the details asked after a consultation (delivery address, promo code). */
    POST_CONSULTATION("post_consultation"),

    /** The patient calls an insurance partner from the insurance list. */
    SERVICES_INSURANCE_CALL("services_insurance_call"),

    /** The patient writes to an insurance partner from the insurance list. */
    SERVICES_INSURANCE_EMAIL("services_insurance_email")
}
