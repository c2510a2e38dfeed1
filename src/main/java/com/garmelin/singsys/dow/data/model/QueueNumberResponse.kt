/*
 * Wraps one queue entry, which may be null, in a response.
 */
package com.garmelin.singsys.dow.data.model

data class QueueNumberResponse(
    val data: QueueNumber?
)
