/*
 * Pairs a country's display name with its code, both non-null.
 */
package com.garmelin.singsys.dow.data.model

data class Covid19TestCountry(
    val country: String,
    val code: String
)
