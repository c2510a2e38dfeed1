package com.garmelin.singsys.dow.common.helper

import android.content.Context
import android.content.SharedPreferences
import com.garmelin.singsys.dow.data.model.Config
import com.garmelin.singsys.dow.data.model.DeviceLocation
import com.garmelin.singsys.dow.data.model.EnvironmentKey
import com.garmelin.singsys.dow.data.model.ReferringParams
import com.garmelin.singsys.dow.data.model.OrganizationRC
import com.garmelin.singsys.dow.data.model.RegionConfig
import com.garmelin.singsys.dow.data.model.Session
import com.garmelin.singsys.dow.data.model.User
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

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

    /** Whether the past appointments show only the finished ones, all at once; off unless stored. */
    fun isShowPastOnly(): Boolean = prefs.getBoolean(KEY_SHOW_PAST_ONLY, false)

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

    fun saveDeviceId(id: String?) = prefs.edit().putString(KEY_DEVICE_ID, id).apply()

    fun getDeviceId(): String? = prefs.getString(KEY_DEVICE_ID, null)

    fun saveInstanceId(id: String?) = prefs.edit().putString(KEY_INSTANCE_ID, id).apply()

    /** The deep link's parameters that wait to be acted on, or null. */
    fun saveReferringParams(params: ReferringParams?) =
        prefs.edit().putString(KEY_REFERRING_PARAMS, params?.let { gson.toJson(it) }).apply()

    fun setReferringParams(params: ReferringParams?) = saveReferringParams(params)

    fun getReferringParams(): ReferringParams? =
        prefs.getString(KEY_REFERRING_PARAMS, null)?.let { gson.fromJson(it, ReferringParams::class.java) }

    fun setRMGPatient(isRMGPatient: Boolean) = prefs.edit().putBoolean(KEY_RMG_PATIENT, isRMGPatient).apply()

    fun isRMGPatient(): Boolean = prefs.getBoolean(KEY_RMG_PATIENT, false)

    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        prefs.registerOnSharedPreferenceChangeListener(listener)

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        prefs.unregisterOnSharedPreferenceChangeListener(listener)

    fun getPushToken(): String? = prefs.getString(KEY_PUSH_TOKEN, null)

    /** The server's feature flags as last loaded, by name. */
    fun saveFeatureFlags(flags: Map<String, Boolean>?) =
        prefs.edit().putString(KEY_FEATURE_FLAGS, flags?.let { gson.toJson(it) }).apply()

    fun getFeatureFlags(): Map<String, Boolean> = prefs.getString(KEY_FEATURE_FLAGS, null)
        ?.let { gson.fromJson<Map<String, Boolean>>(it, object : TypeToken<Map<String, Boolean>>() {}.type) }
        ?: emptyMap()

    fun isPrivacyPolicyShown(): Boolean = prefs.getBoolean(KEY_PRIVACY_SHOWN, false)

    fun setPrivacyPolicyShown() = prefs.edit().putBoolean(KEY_PRIVACY_SHOWN, true).apply()

    /** Set once the splash screen has led on to the main screen. */
    fun setSplashShown() = prefs.edit().putBoolean(KEY_SPLASH_SHOWN, true).apply()
    /** Whether the user has accepted the notice shown before the insurance partners. */
    fun isInsuranceNoticeAccepted(): Boolean = prefs.getBoolean(KEY_INSURANCE_NOTICE, false)

    fun setInsuranceNoticeAccepted() = prefs.edit().putBoolean(KEY_INSURANCE_NOTICE, true).apply()
    /** The signed-in user; a guest when nobody is signed in. */
    val currentUser: User get() = getUser()

    /** Where the device was last seen, or null. */
    val lastLocation: DeviceLocation? get() = getDeviceLocation()

    /** The users on this device who have given their health particulars for a teleconsult. */
    fun getHealthParticularUserIds(): List<String> =
        prefs.getStringSet(KEY_HEALTH_PARTICULAR_USERS, null)?.toList() ?: emptyList()

    /** The same as [getHealthParticularUserIds]: these users skip the particulars page. */
    val dismissedUserIds: List<String> get() = getHealthParticularUserIds()

    /** Notes that the user [userId] has given their health particulars. */
    fun addHealthParticularUserId(userId: String) = prefs.edit()
        .putStringSet(KEY_HEALTH_PARTICULAR_USERS, getHealthParticularUserIds().toSet() + userId).apply()

    /** Keeps [session] as the call the patient is in now. */
    fun saveCurrentSession(session: Session?) =
        prefs.edit().putString(KEY_CURRENT_SESSION, session?.let { gson.toJson(it) }).apply()

    /** Forgets the signed-in user and their token. */
    fun clearSession() = prefs.edit().remove(KEY_TOKEN).remove(KEY_USER).apply()

    /** The country code of the region the user is served in, or null when none is known. */
    fun getRegionCode(): String? = prefs.getString(KEY_REGION_CODE, null)

    fun getRegionConfig(): RegionConfig? =
        prefs.getString(KEY_REGION_CONFIG, null)?.let { gson.fromJson(it, RegionConfig::class.java) }

    /** Keeps what a web page of the app hands over for later (one entry, replaced each time). */
    fun setCacheData(data: String) = prefs.edit().putString(KEY_CACHE_DATA, data).apply()

    /** The organisation the user acts for, picked after signing in. */
    fun saveSelectedOrganization(organization: OrganizationRC?) =
        prefs.edit().putString(KEY_ORGANIZATION, organization?.let { gson.toJson(it) }).apply()

    fun getSelectedOrganization(): OrganizationRC? =
        prefs.getString(KEY_ORGANIZATION, null)?.let { gson.fromJson(it, OrganizationRC::class.java) }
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
        private const val KEY_DEVICE_ID = "device_id"
        private const val KEY_INSTANCE_ID = "instance_id"
        private const val KEY_REFERRING_PARAMS = "referring_params"
        private const val KEY_RMG_PATIENT = "rmg_patient"
        private const val KEY_FEATURE_FLAGS = "feature_flags"
        private const val KEY_PRIVACY_SHOWN = "privacy_policy_shown"
        private const val KEY_SPLASH_SHOWN = "splash_shown"
        private const val KEY_REGION_CODE = "region_code"
        private const val KEY_REGION_CONFIG = "region_config"
        private const val KEY_CACHE_DATA = "web_cache_data"
        private const val KEY_ORGANIZATION = "selected_organization"
        private const val KEY_INSURANCE_NOTICE = "insurance_notice_accepted"
        private const val KEY_HEALTH_PARTICULAR_USERS = "health_particular_users"
        private const val KEY_CURRENT_SESSION = "current_session"
        private const val KEY_SHOW_PAST_ONLY = "show_past_only"
    }
}
