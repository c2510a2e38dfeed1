package com.garmelin.singsys.dow.util.formatting

import java.text.DecimalFormat

/**
 * Prices as the app shows them: thousands grouped, two decimals ("1,234.50"); no price is "0.00".
 */
object PriceFormatter {
    fun format(price: Double?): String = DecimalFormat("#,##0.00").format(price ?: 0.0)
}
