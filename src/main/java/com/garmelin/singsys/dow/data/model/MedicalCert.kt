/*
 * Holds a required _id and a link that is empty unless one is given.
 */
package com.garmelin.singsys.dow.data.model

data class MedicalCert(
    val _id: String,
    val link: String = ""
)
