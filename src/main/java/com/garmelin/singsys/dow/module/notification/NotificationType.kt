package com.garmelin.singsys.dow.module.notification

/**
 * The kinds of notification the server sends, by their ntype value.
 */
enum class NotificationType(val value: String) {
    CONSULTATION("consultation"),
    ECONSULTATION("econsultation"),
    ECONSULT("econsult"),
    ACKNOWLEDGEMENT("acknowledgement"),
    SETTLEMENT("settlement"),
    COVID19TEST("covid19test"),
    QMS("qms"),
    COVID19VACCINATION("covid19vaccination"),
    SPECIALISTAPPOINTMENT("specialistappointment"),
    STARTCALL("startcall")
}
