package com.garmelin.singsys.dow.data.model

import java.io.Serializable

/**
 * A clinic where a test or a vaccination takes place.
 */
@kotlinx.serialization.Serializable
data class Facility(
    val _id: String? = null,
    val name: String? = null,
    val contact: String? = null,
    val address: String? = null
) : Serializable
