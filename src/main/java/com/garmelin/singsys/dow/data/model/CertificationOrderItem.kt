/*
 * Holds a test id and a certificate type as one immutable value pair.
 */
package com.garmelin.singsys.dow.data.model

data class CertificationOrderItem (
        val testId: String,
        val certType: String
)
