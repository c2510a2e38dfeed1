/*
 * Holds one COVID-19 test order as the server returns it, with every scalar field nullable and its
 * order items, and turns the currency and total into one display string.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.util.formatting.PriceFormatter

data class Covid19OrderResponse(
    val id: String?,
    val accountId: String?,
    val type: String?,
    val paymentMethod: String?,
    val status: String?,
    val amount: Double?,
    val deliveryFee: Double?,
    val totalAmount: Double?,
    val currency: String?,
    val paymentRefId: String?,
    val createdBy: String?,
    val updatedBy: String?,
    val createdAt: String?,
    val updatedAt: String?,
    val items: ArrayList<OrderItem>
){
    /**
     * A null currency becomes empty, so the result then starts with a space; a null total is
     * passed to PriceFormatter as 0.0.
     */
    fun getCurrencyAndPrice(): String{
        return StringBuilder()
            .append(currency ?: "")
            .append(' ')
            .append(PriceFormatter.format(totalAmount ?: 0.0))
            .toString()
    }
}
