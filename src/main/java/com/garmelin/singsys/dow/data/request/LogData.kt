/*
 * Mutable log entry whose action and subject are plain strings, not enums.
 */
package com.garmelin.singsys.dow.data.request

data class LogData(
    var passed: Boolean,
    var action: String,
    var subject: String,
    var message: String?,
    var result: Any?
)
