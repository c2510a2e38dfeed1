/*
 * Holds three nullable strings with no defaults, so callers must pass each one.
 */
package com.garmelin.singsys.dow.data.model

data class PromoCode(
    val _id: String?,
    val code: String?,
    val usedMessage: String?
)
