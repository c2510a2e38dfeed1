/*
 * Plain data holder pairing a diagnosis identifier with its name.
 */
package com.garmelin.singsys.dow.data.model

data class Diagnosis (
        val _id: String,
        val name: String
)
