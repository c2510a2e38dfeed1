/*
 * Wraps a single TemperatureTracking under a data field, the shape of a response body.
 */
package com.garmelin.singsys.dow.data.model

data class TemperatureTrackingResponseData(
    val data: TemperatureTracking
)
