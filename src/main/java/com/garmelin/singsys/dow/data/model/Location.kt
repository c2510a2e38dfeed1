/*
 * Holds an optional latitude and longitude, both null by default, serializable through
 * kotlinx.serialization and java.io.
 */
package com.garmelin.singsys.dow.data.model

import java.io.Serializable

@kotlinx.serialization.Serializable
data class Location(
    var latitude : Double? = null,
    var longitude : Double? =null
) : Serializable
