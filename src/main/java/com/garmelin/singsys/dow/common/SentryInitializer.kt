package com.garmelin.singsys.dow.common

import android.content.Context
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import io.sentry.Sentry
import io.sentry.android.AndroidSentryClientFactory
import io.sentry.event.UserBuilder

/**
 * Sends the app's crashes to the error-reporting service named by [dsn]; no service is set up
 * when the build carries no DSN.
 */
object SentryInitializer {
    fun init(context: Context, dsn: String) {
        if (dsn.isBlank()) return
        Sentry.init(dsn, AndroidSentryClientFactory(context.applicationContext))
    }

    /** Names the signed-in user of [preferencesHelper] in the crash reports from now on. */
    fun savePreferences(preferencesHelper: PreferencesHelper) {
        if (!Sentry.isInitialized()) return
        val user = preferencesHelper.getUser()
        Sentry.setUser(UserBuilder().setId(user._id).setEmail(user.email).setUsername(user.name).build())
    }
}
