/*
 * Carries one location entry as five required, non-null string fields.
 */
package com.garmelin.singsys.dow.data.model

data class LocationItem(
    val text: String,
    val value: String,
    val entityCode: String,
    val timeZone: String,
    val address: String
)
