/*
 * Carries a device's identifiers, model details, integer version and location.
 */
package com.garmelin.singsys.dow.data.request

/**
 * Only firebaseId and bearerToken may be null.
 */
data class UploadDeviceInfoRequest(
	val firebaseId: String?,
	val regId: String,
	val name: String,
	val model: String,
	val type: String,
	val version: Int,
	val loc: DeviceLocationInfo,
	val bearerToken: String?
)
