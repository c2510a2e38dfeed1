/*
 * Carries a single required string parameter, which has no default value.
 */
package com.garmelin.singsys.dow.data.model

data class MedicalAccessRequest(
    val param: String
)
