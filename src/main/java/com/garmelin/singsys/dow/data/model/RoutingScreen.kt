/*
 * Ties each screen constant to a fixed string identifier, so screens can be passed or matched by
 * that string through the screen property.
 */
package com.garmelin.singsys.dow.data.model

/**
 * Constant names and screen strings follow no single pattern, so any match must use the screen
 * value, not the constant name.
 */
enum class RoutingScreen(val screen: String) {
    VIDEO_CALL("videoCallScreen"),
    VISIT_RAFFLES_MEDICAL("visitRafflesMedicalScreen"),
    SEARCH_DOCTOR("searchDoctorScreen"),
    HEALTH_STORE("healthStoreScreen"),
    HEALTH_STORE_CATEGORY("healthStoreCategoryScreen"),
    HEALTH_STORE_CATEGORY_DETAIL("healthStoreCategoryDetailScreen"),
    HEALTH_STORE_PARTNER_PROMOTION("healthStorePartnerPromotionScreen"),
    HEALTH_STORE_PARTNER_PROMOTION_CATEGORY("healthStorePartnerPromotionCategoryScreen"),
    HEALTH_STORE_PARTNER_PROMOTION_CATEGORY_DETAIL("healthStorePartnerPromotionCategoryDetailScreen"),
    HEALTH_ADVISOR("healthAdvisorScreen"),
    HEALTH_ADVISOR_CATEGORY("healthAdvisorCategoryScreen"),
    /**
     * The constant name spells ARTICAL while its screen string spells Article, and only the string
     * is carried by screen.
     */
    HEALTH_ADVISOR_ARTICAL_DETAIL("healthAdvisorArticleDetailScreen"),
    HEALTH_ADVISOR_VIDEO_DETAIL("healthAdvisorVideoDetailScreen"),
    HEALTH_ADVISOR_TRAVEL_DETAIL("healthAdvisorTravelDetailScreen"),
    HEALTH_ADVISOR_PROGRAM_DETAIL("healthAdvisorProgramDetailScreen"),
    HOME_CARE_SERVICES("homeCareServicesScreen"),
    HOME_CARE_SERVICES_CATEGORY("homeCareServicesCategoryScreen"),
    HOME_CARE_SERVICES_CATEGORY_DETAIL("homeCareServicesCategoryDetailScreen"),
    SYMPTOM_CHECKER("symptomCheckerScreen"),
    HEALTH_INSURANCE("healthInsuranceScreen"),
    HEALTH_INSURANCE_CATEGORY_DETAIL("healthInsuranceCategoryDetailScreen"),
    HOUSE_CALL("houseCallScreen"),
    AMBULANCE_CALL("ambulanceCallScreen"),
    HOME_CARE("homeCareScreen"),
    RMG_BOOKING("rmgBookingScreen"),
    MY_HEALTH_FOLDER("myHealthFolderScreen"),
    QMS_SCREEN("qmsScreen"),
    TEMPERATURE_TRACKING("temperatureTrackingScreen"),
    MEDICINE("medicineScreen"),
    MEDICAL_REPORTS("medicalReportsScreen"),
    CLINIC_VISITS("clinicVisitsScreen"),
    CHRONIC_MED_REFILL("chronicMedRefillScreen"),
    /**
     * These COVID-19 strings drop the Screen suffix that the entries above use.
     */
    COVID19_TEST("covid19Test"),
    /**
     * covidVaccination here and covid19Vaccination in COVID19_VACCINATION_2 are distinct strings,
     * so the two constants never share a screen value.
     */
    COVID19_VACCINATION("covidVaccination"),
    COVID19_COVER_REGISTRATION_FORM("covidCoverRegistrationForm"),
    /**
     * Its string carries no covid prefix, unlike its constant name.
     */
    COVID19_HEALTH_DECLARATION_FORM("healthDeclarationForm"),
    COVID19_VACCINATION_2("covid19Vaccination"),
    SELECT_SPECIALTY_SCREEN("selectSpecialtyScreen"),
    COVID19_TEST_FOR_TRAVEL("covid19TestForTravel")
}
