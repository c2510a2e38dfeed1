/*
 * Describes one purchasable test with its optional price and currency.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.util.formatting.PriceFormatter

data class Covid19TestPrice(
    val code: String?,
    val name: String?,
    val category: String?,
    val price: Double?,
    val currency: String?
) {
    /**
     * Builds currency, a space, then the formatted price; a null currency becomes empty, and the
     * price goes to PriceFormatter even when null.
     */
    fun getDisplayPrice(): String{
        return StringBuilder()
            .append(currency ?: "")
            .append(' ')
            .append(PriceFormatter.format(price))
            .toString()
    }
}
