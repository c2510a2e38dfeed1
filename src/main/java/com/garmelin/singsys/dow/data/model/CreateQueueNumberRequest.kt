/*
 * Request body naming a clinic, with an optional estimated wait time.
 */
package com.garmelin.singsys.dow.data.model

data class CreateQueueNumberRequest(
    val clinic: String,
    val estimatedWaitTime: Int?
)
