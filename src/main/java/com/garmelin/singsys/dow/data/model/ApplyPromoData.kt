/*
 * Result of applying a promo, with id, total, discount and currency all nullable.
 */
package com.garmelin.singsys.dow.data.model

data class ApplyPromoData (
    val id:String?,
    val totalAmount:Double?,
    val discount:Double?,
    val currency:String?
        )
