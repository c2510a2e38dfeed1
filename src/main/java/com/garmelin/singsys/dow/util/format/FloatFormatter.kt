package com.garmelin.singsys.dow.util.format

import com.garmelin.singsys.dow.util.formatting.PriceFormatter
import java.text.DecimalFormat

/**
 * Readings as the app shows them: up to two decimals, without trailing zeros ("98.6", "120").
 */
object FloatFormatter {
    fun format(value: Float): String = DecimalFormat("0.##").format(value)
}

/** A price as the app shows it, see [PriceFormatter]. */
fun Double?.dPrice(): String = PriceFormatter.format(this)
