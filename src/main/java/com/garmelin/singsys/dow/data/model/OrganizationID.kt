/*
 * Maps each named constant to the id string it carries.
 */
package com.garmelin.singsys.dow.data.model

enum class OrganizationID(val id: String) {
    DW("DW"),
    DBS("5bea69fc393c225fa1a89139"),
    RC("5b55a2c8be99b0d2ca8a0982"),
    UOB("5c19d5ea7cf463786b013dd2")
}
