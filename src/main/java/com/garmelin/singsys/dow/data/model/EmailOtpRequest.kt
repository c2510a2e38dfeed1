/*
 * Immutable holder of one email address; equality compares only that value.
 */
package com.garmelin.singsys.dow.data.model

data class EmailOtpRequest(
    val email: String
)
