/*
 * Supported language codes; toLocale combines one with AppLocale.current()'s country and variant.
 */
package com.garmelin.singsys.dow.data.model

import com.garmelin.singsys.dow.utils.AppLocale

import java.util.Locale

enum class LanguageCode(val code: String) {
    EN("en"),
    ZH("zh");

    fun toLocale(): Locale {
        return Locale(code, AppLocale.current().country, AppLocale.current().variant)
    }
}
