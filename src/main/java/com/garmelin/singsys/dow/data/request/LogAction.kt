/*
 * Lists a fixed set of log action codes, each carrying a snake_case string in value. Every value
 * equals its constant's name in lower case, so CHECK_PROFILE carries check_profile. Renaming a
 * constant leaves its string unchanged, so the string must be edited by hand to keep the two
 * matching. A new constant should follow the same pattern.
 */
package com.garmelin.singsys.dow.data.request

/**
 * value is the text for places that need a plain string. The Kotlin name is the same words in
 * upper case, so the two are not interchangeable.
 */
enum class LogAction(val value: String) {
    CHECK_PROFILE(value = "check_profile"),
    CHECK_HEALTH_PARTICULAR(value = "check_health_particular"),
    INPUT_TRIAGE_QUESTION(value = "input_triage_question"),
    /**
     * The first three values have no prefix; from here on every value starts with patient_.
     */
    PATIENT_START_CALL(value = "patient_start_call"),
    PATIENT_SOCKET_STATUS(value = "patient_socket_status"),
    /**
     * Some constants pass value by position instead of by name, and both forms set the same
     * property. Several socket and push entries differ only in that one word, as this constant and
     * the next do.
     */
    PATIENT_SOCKET_DOCTOR_ACCEPTED("patient_socket_doctor_accepted"),
    PATIENT_PUSH_DOCTOR_ACCEPTED("patient_push_doctor_accepted"),
    PATIENT_GET_SESSION_DETAIL(value = "patient_get_session_detail"),
    PATIENT_ACCEPT_CALL(value = "patient_accept_call"),
    PATIENT_CONNECT_TO_TWILIO(value = "patient_connect_to_twilio"),
    PATIENT_CONNECT_TWILIO_STATUS(value = "patient_connect_twilio_status"),
    PATIENT_SEE_DOCTOR_JOIN_IN(value = "patient_see_doctor_join_in"),
    PATIENT_DISCONNECT_TWILIO(value = "patient_disconnect_twilio"),
    PATIENT_CANCEL_WHEN_CONNECTING_TWILIO(value = "patient_cancel_when_connecting_twilio"),
    PATIENT_CANCEL_SESSION(value = "patient_cancel_session"),
    PATIENT_RATE_CALL(value = "patient_rate_call"),
    PATIENT_RECEIVE_PUSH_APPOINTMENT_SCHEDULE("patient_receive_push_appointment_schedule"),
    PATIENT_CREATE_APPOINTMENT(value = "patient_create_appointment"),
    PATIENT_ACCEPT_APPOINTMENT("patient_accept_appointment"),
    PATIENT_REJECT_APPOINTMENT("patient_reject_appointment"),
    PATIENT_CANCEL_CALL_REQUEST("patient_cancel_call_request"),
    PATIENT_LAPSE_CALL(value = "patient_lapse_call"),
    PATIENT_AUTO_SCHEDULE_APPOINTMENT("patient_auto_schedule_appointment"),
    PATIENT_RESCHEDULE_APPOINTMENT(value = "patient_reschedule_appointment"),
    PATIENT_RECEIVE_PUSH_APPOINTMENT_REMINDER("patient_receive_push_appointment_reminder"),
    PATIENT_SOCKET_DOCTOR_CALL_ANY_TIME("patient_socket_doctor_call_any_time"),
    PATIENT_PUSH_DOCTOR_CALL_ANY_TIME("patient_push_doctor_call_any_time"),
    PATIENT_ACCEPT_CALL_ANY_TIME("patient_accept_call_any_time"),
    PATIENT_CANCEL_CALL_ANY_TIME("patient_cancel_call_any_time"),
    PATIENT_RECEIVED_VOIP("patient_received_voip"),
    PATIENT_RECEIVE_SOCKET_CANCEL_CALL("patient_receive_socket_cancel_call"),
    PATIENT_RECEIVE_PUSH_CANCEL_CALL("patient_receive_push_cancel_call"),
    PATIENT_ACCEPTED_VOIP("patient_accepted_voip"),
    PATIENT_REJECTED_VOIP("patient_rejected_voip"),
    PATIENT_SUBMIT_POST_CONSULTATION_DETAILS("patient_submit_post_consultation_details"),
    PATIENT_APPLY_PROMO_CODE("patient_apply_promo_code"),
    PATIENT_ENTER_VIDEO_CALL("patient_enter_video_call"),
    PATIENT_LEAVE_VIDEO_CALL("patient_leave_video_call"),
    PATIENT_CLICK_ON_CALL_NOTIFICATION("patient_click_on_call_notification")
}
