package com.garmelin.singsys.dow.network.config

import android.content.Context
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.EnvironmentKey
import com.rcPatient.R

/**
 * The server the app talks to: the environment chosen in the secret settings maps to an address
 * held in res/values/servers.xml; a custom environment's name goes into the custom address.
 */
class ServerConfig private constructor(private val context: Context, private val preferences: PreferencesHelper) {

    fun baseUrl(): String {
        val environment = preferences.getEnvironment()
        if (environment == EnvironmentKey.CUSTOM) {
            return context.getString(R.string.server_url_custom, preferences.getCustomEnvName() ?: "")
        }
        val keys = context.resources.getStringArray(R.array.server_environments)
        val urls = context.resources.getStringArray(R.array.server_urls)
        return urls[keys.indexOf(environment.key).takeIf { it >= 0 } ?: 0]
    }

    companion object {
        lateinit var instance: ServerConfig
            private set

        fun init(context: Context, preferences: PreferencesHelper): ServerConfig =
            ServerConfig(context.applicationContext, preferences).also { instance = it }
    }
}
