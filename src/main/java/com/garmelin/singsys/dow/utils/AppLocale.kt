package com.garmelin.singsys.dow.utils

import android.content.Context
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import java.util.Locale

/**
 * The locale that the app formats dates, numbers and names in: the device's current one.
 */
object AppLocale {
    fun current(): Locale = Locale.getDefault()

    fun locale(): Locale = current()

    fun currentLocale(): Locale = current()

    /** Shows the app in the language chosen for it, or the device's when none is chosen. */
    fun setLocale(context: Context) {
        val language = context.getSharedPreferences(PreferencesHelper.FILE, Context.MODE_PRIVATE).getString(KEY_LANGUAGE, null)
            ?: return
        val locale = Locale(language)
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration.apply { setLocale(locale) }
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    private const val KEY_LANGUAGE = "app_language"
}

val appLocale: Locale
    get() = AppLocale.locale()
