package com.garmelin.singsys.dow.utils

import java.util.Locale

/**
 * The locale that the app formats dates, numbers and names in: the device's current one.
 */
object AppLocale {
    fun current(): Locale = Locale.getDefault()

    fun locale(): Locale = current()
}

val appLocale: Locale
    get() = AppLocale.locale()
