/*
 * Holds one bundle of app configuration values: consultation and service charges, cancel-reason
 * lists, day time slots, feature flags, default countries and QR settings, with no behaviour of
 * its own.
 */
package com.garmelin.singsys.dow.data.model

/**
 * Defaults (call charges 20, 10 and 5, countdown 300, specialist feature false) sit between
 * required parameters, so leaving them out needs named arguments. The var fields can be reassigned
 * after construction, and because a data class compares every constructor property in equals and
 * hashCode, doing so changes equality.
 */
data class Config (
    var stripe: Stripe,
    val defaultDayConsultationCharge  : String,
    val defaultNightConsultationCharge: String,
    val systemConsultationChargeSpecialist: String,
    val visitRMGDoctorPrice  : String,
    val defaultDeliveryCharge: Double,
     val androidVersionRC:String,
    val mobileForceUpdateRC:Boolean,
    val houseCallCharge: Int = 20,
    val nurseCallCharge: Int = 10,
    val ambulanceCallCharge: Int = 5,
    val countdown : Int = 300,
    val ecommerceVaccinationsId : String?,
    val autoScheduleCountdown : Int?,
    var patientCancelReasons : ArrayList<String>?,
    var queueCancelReasons: ArrayList<String>?,
    val homeServiceClinicVisit: String?,
    val homeServiceTeleconsult: String?,
    val timeNight: DayTimeSlot?,
    val timeMorning: DayTimeSlot?,
    val timeAfternoon: DayTimeSlot?,
    val homeServiceClinicVisitRC: String?,
    val homeServiceTeleconsultRC:String?,
    val homeServiceClinicVisitDBS:String?,
    val homeServiceTeleconsultDBS:String?,
    val homeServiceClinicVisitUOB: String?,
    val homeServiceTeleconsultUOB: String?,
    val homeServiceQMS: String?,
    var temperatureCancelReasons: ArrayList<String>?,
    val temperatureTrackingNew: Boolean?,
    var chronicIllnessTypes: ArrayList<String>?,
    val enabledSpecialistFeature:Boolean? = false,
    val defaultCountries: ArrayList<Country>?,
    val qrScanner: QRScanner,
    val qrDeepLink: List<QrDeepLink>?,

)
