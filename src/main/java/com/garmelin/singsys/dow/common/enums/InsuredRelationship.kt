package com.garmelin.singsys.dow.common.enums

/**
 * How an insured person relates to the policy holder, in the order of the relationship dropdown.
 */
enum class InsuredRelationship(private val value: String) {
    SELF("self"),
    SPOUSE("spouse"),
    CHILD("child"),
    PARENT("parent");

    fun value(): String = value
}
