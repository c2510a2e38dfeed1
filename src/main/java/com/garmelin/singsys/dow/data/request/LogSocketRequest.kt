/*
 * An event record whose timestamp defaults to its construction time and whose device type defaults
 * to Android.
 */
package com.garmelin.singsys.dow.data.request

import java.util.Date

data class LogSocketRequest(
    val event: String,
    val timeStamp: Date = Date(),
    val device_type: String = "Android",
    val data: String
)
