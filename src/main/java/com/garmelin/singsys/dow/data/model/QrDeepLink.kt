/*
 * Holds two nullable strings, both required as arguments even though either may be null.
 */
package com.garmelin.singsys.dow.data.model

data class QrDeepLink(
        val prefix: String?,
        val routing: String?
)
