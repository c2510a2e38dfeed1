package com.garmelin.singsys.dow.constants.enums

/**
 * How a teleconsult is asked for: whom the patient calls (any doctor themselves, or their
 * company's doctor) and which kind of consult it is (24/7 GP or chronic condition).
 */
enum class PreferenceType(val value: String) {
    PREFERENCE_SELF("self"),
    PREFERENCE_CORPORATE("corporate"),
    TELECONSUL_GENERAL("general"),
    TELECONSUL_CHRONIC("chronic");

    /** The same as [value]. */
    fun type(): String = value
}
