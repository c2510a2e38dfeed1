/*
 * Holds one clinic group entry as three strings: an identifier, a name and a type.
 */
package com.garmelin.singsys.dow.data.model

data class ClinicGroup(
    val _id: String,
    val name: String,
    val type: String,
)
