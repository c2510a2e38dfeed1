/*
 * Request payload whose status defaults to "grabbing" and originApp to the AppType.RC type; client
 * and organization need arguments, while the other fields default to null.
 */
package com.garmelin.singsys.dow.data.request

import com.garmelin.singsys.dow.data.model.AppType

data class CallAnyDoctorRequest(
    val status: String = "grabbing",
    val client: String,
    val organization: String?,
    val geoFront: GeoLocation? = null,
    val purpose: String? = null,
    val medication: List<String>? = null,
    val originApp: String = AppType.RC.type,
    val chronicIllnessType: String? = null,
    val teleconsultationType: String? = null
)
