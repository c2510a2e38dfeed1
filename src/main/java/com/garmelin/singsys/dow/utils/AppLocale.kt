package com.garmelin.singsys.dow.utils

import android.content.Context
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.LanguageCode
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

    /** The language chosen for the app; English until one is chosen. */
    fun currentLanguage(): LanguageCode = LanguageCode.values().find { it.code == current().language } ?: LanguageCode.EN

    /** Keeps [code] as the app's language and shows the app in it from now on. */
    fun setLanguage(context: Context, code: LanguageCode) {
        context.getSharedPreferences(PreferencesHelper.FILE, Context.MODE_PRIVATE).edit()
            .putString(KEY_LANGUAGE, code.code).commit()
        setLocale(context)
    }

    private const val KEY_LANGUAGE = "app_language"
}

val appLocale: Locale
    get() = AppLocale.locale()
