package com.garmelin.singsys.dow.analytics.events

/**
 * The analytics events that screens track, each under the name it is reported with.
 */
enum class AnalyticsEvent(val eventName: String) {
    /** The patient submits the details asked after a consultation (delivery address, promo code). */
    POST_CONSULTATION("post_consultation"),

    /** The patient opens an appointment's detail. */
    TELECONSULT_APPOINTMENT("teleconsult_appointment"),

    /** The patient goes to cancel or reschedule an appointment. */
    TELECONSULT_APPOINTMENT_RESCHEDULE("teleconsult_appointment_reschedule")
}
