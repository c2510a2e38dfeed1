package com.garmelin.singsys.dow.util.extension

import com.garmelin.singsys.dow.util.format.FloatFormatter

/** A reading as the app shows it, see [FloatFormatter]. */
fun formatDecimal(value: Float): String = FloatFormatter.format(value)
