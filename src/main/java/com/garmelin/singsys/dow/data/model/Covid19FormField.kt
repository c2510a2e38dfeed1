/*
 * Describes one form field; every property, including optional, may be null.
 */
package com.garmelin.singsys.dow.data.model

data class Covid19FormField(
    val key: String?,
    val label: String?,
    val placeholder: String?,
    val type: String?,
    val optional: Boolean?,
    val icon: String?
)
