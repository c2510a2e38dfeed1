/*
 * Same shape as CancelQueueRequest: one optional reason list defaulting to null.
 */
package com.garmelin.singsys.dow.data.model

data class CanceledReasons(
    val cancelReasons: ArrayList<String>? = null
)
