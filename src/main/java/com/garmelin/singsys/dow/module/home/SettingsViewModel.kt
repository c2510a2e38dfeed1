package com.garmelin.singsys.dow.module.home

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.utils.AppLocale
import javax.inject.Inject

/** The settings screen: the language the app is shown in. */
class SettingsViewModel @Inject constructor() : BaseViewModel() {

    /** The language's own name for itself ("English", "中文"). */
    fun languageName(): String {
        val locale = AppLocale.currentLanguage().toLocale()
        return locale.getDisplayLanguage(locale)
    }
}
