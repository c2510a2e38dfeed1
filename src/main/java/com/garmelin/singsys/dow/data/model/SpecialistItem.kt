/*
 * Pairs a display text with its value, both required strings.
 */
package com.garmelin.singsys.dow.data.model

data class SpecialistItem(
    val text: String,
    val value: String,
)
