/*
 * Carries an optional list of cancel reasons, null when none given.
 */
package com.garmelin.singsys.dow.data.model

data class CancelQueueRequest (
    val cancelReasons: ArrayList<String>? = null
)
