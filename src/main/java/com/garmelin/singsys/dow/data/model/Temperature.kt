/*
 * Wraps a single temperature reading as a Double.
 */
package com.garmelin.singsys.dow.data.model

data class Temperature (
    val temperature: Double
)
