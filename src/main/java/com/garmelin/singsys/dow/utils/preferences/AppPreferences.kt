package com.garmelin.singsys.dow.utils.preferences

import android.content.Context
import android.content.SharedPreferences
import com.garmelin.singsys.dow.common.helper.PreferencesHelper

/** The app's preferences file, as the splash screen holds it. */
class AppPreferences(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences(PreferencesHelper.FILE, Context.MODE_PRIVATE)
}
