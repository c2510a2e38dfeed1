/*
 * Wraps one non-null PromoCode under a single field named data.
 */
package com.garmelin.singsys.dow.data.model

data class PromoCodeResponse(
    val data: PromoCode
)
