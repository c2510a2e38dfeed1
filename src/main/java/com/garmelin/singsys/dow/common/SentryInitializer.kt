package com.garmelin.singsys.dow.common

import android.content.Context
import io.sentry.Sentry
import io.sentry.android.AndroidSentryClientFactory

/**
 * Sends the app's crashes to the error-reporting service named by [dsn]; no service is set up
 * when the build carries no DSN.
 */
object SentryInitializer {
    fun init(context: Context, dsn: String) {
        if (dsn.isBlank()) return
        Sentry.init(dsn, AndroidSentryClientFactory(context.applicationContext))
    }
}
