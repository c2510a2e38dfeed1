package com.garmelin.singsys.dow.common.helper

import android.content.Context
import android.content.SharedPreferences
import com.garmelin.singsys.dow.data.model.Config
import com.garmelin.singsys.dow.data.model.DeviceLocation
import com.garmelin.singsys.dow.data.model.EnvironmentKey
import com.garmelin.singsys.dow.data.model.User
import com.google.gson.Gson

/**
 * What the app keeps between runs: the signed-in user and their token, the server's config, and
 * the server environment chosen in the secret settings.
 */
class PreferencesHelper(context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun saveAuthToken(token: String?) = prefs.edit().putString(KEY_TOKEN, token).apply()

    /** The device's push token. */
    fun saveToken(token: String?) = prefs.edit().putString(KEY_PUSH_TOKEN, token).apply()


    fun getAuthToken(): String? = prefs.getString(KEY_TOKEN, null)

    fun getAccessToken(): String? = getAuthToken()

    /** The signed-in user; a guest (id "0") when nobody is signed in. */
    fun getUser(): User =
        prefs.getString(KEY_USER, null)?.let { gson.fromJson(it, User::class.java) } ?: User()

    fun saveUser(user: User?) = prefs.edit().putString(KEY_USER, user?.let { gson.toJson(it) }).apply()

    fun getConfig(): Config? = prefs.getString(KEY_CONFIG, null)?.let { gson.fromJson(it, Config::class.java) }

    /** The app's settings from the server (its config), as last fetched. */
    fun getSettings(): Config? = getConfig()

    fun saveConfig(config: Config?) = prefs.edit().putString(KEY_CONFIG, config?.let { gson.toJson(it) }).apply()

    fun setAppInForeground(foreground: Boolean) = prefs.edit().putBoolean(KEY_FOREGROUND, foreground).apply()

    fun isAppInForeground(): Boolean = prefs.getBoolean(KEY_FOREGROUND, false)

    /** Where the device was last seen; null forgets it. */
    fun saveDeviceLocation(location: DeviceLocation?) =
        prefs.edit().putString(KEY_LOCATION, location?.let { gson.toJson(it) }).apply()

    /** The same as [saveDeviceLocation]. */
    fun setDeviceLocation(location: DeviceLocation?) = saveDeviceLocation(location)

    /** Where the device was last seen, or null when it is not known. */
    fun getDeviceLocation(): DeviceLocation? =
        prefs.getString(KEY_LOCATION, null)?.let { gson.fromJson(it, DeviceLocation::class.java) }

    fun getEnvironment(): EnvironmentKey =
        EnvironmentKey.values().find { it.key == prefs.getString(KEY_ENVIRONMENT, null) } ?: EnvironmentKey.DEV

    fun setEnvironment(environment: EnvironmentKey) =
        prefs.edit().putString(KEY_ENVIRONMENT, environment.key).apply()

    fun setCustomEnvName(name: String) = prefs.edit().putString(KEY_CUSTOM_ENV, name).apply()

    fun getCustomEnvName(): String? = prefs.getString(KEY_CUSTOM_ENV, null)

    /** Forgets the signed-in user and their token. */
    fun clearSession() = prefs.edit().remove(KEY_TOKEN).remove(KEY_USER).apply()

    /** Whether the user has asked for the home care service [type] (ambulance, house_call, nurse). */
    fun isServiceCalled(type: String): Boolean = prefs.getBoolean(KEY_SERVICE_CALLED + type, false)

    fun setServiceCalled(type: String, called: Boolean) =
        prefs.edit().putBoolean(KEY_SERVICE_CALLED + type, called).apply()

    companion object {
        private const val KEY_SERVICE_CALLED = "service_called_"
        /** The app's preferences file, which AppLocale reads the chosen language from too. */
        const val FILE = "dr_world_preferences"
        private const val KEY_TOKEN = "auth_token"
        private const val KEY_PUSH_TOKEN = "push_token"
        private const val KEY_USER = "user"
        private const val KEY_CONFIG = "config"
        private const val KEY_FOREGROUND = "app_in_foreground"
        private const val KEY_ENVIRONMENT = "environment"
        private const val KEY_CUSTOM_ENV = "custom_environment"
        private const val KEY_LOCATION = "device_location"
    }
}
