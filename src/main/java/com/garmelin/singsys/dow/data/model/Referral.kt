/*
 * Holds a referral's doctor, clinic, notes and link, with empty-string defaults.
 */
package com.garmelin.singsys.dow.data.model

data class Referral(
    val _id: String,
    val doctor: String? = "",
    val clinic: Organization?,
    val referralNotes: String? = "",
    val link: String = ""
)
