package com.garmelin.singsys.dow.common.enums

/**
 * A user's gender as the server stores it, in the order of the gender dropdown.
 */
enum class Gender(private val value: String) {
    MALE("male"),
    FEMALE("female");

    fun value(): String = value
}
