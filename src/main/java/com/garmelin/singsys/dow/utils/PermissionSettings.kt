package com.garmelin.singsys.dow.utils

/**
 * The device settings that the app reads: the language it shows its texts in.
 */
object PermissionSettings {
    /** The language code the app is shown in, as the server stores a user's language. */
    fun getLanguage(): String = AppLocale.current().language
}
