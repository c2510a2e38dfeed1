/*
 * Pairs a LogData entry with an optional reference id and a required type string.
 */
package com.garmelin.singsys.dow.data.request

data class LogRequest(
    val logData: LogData,
    val refId: String?,
    val refType: String
)
