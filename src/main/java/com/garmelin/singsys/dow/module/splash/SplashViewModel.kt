package com.garmelin.singsys.dow.module.splash

import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.AppVersion
import com.garmelin.singsys.dow.network.error.HttpApiError
import com.garmelin.singsys.dow.repository.ApiRepository
import io.branch.referral.BranchError
import org.json.JSONObject
import javax.inject.Inject

/**
 * What the splash screen loads before the app goes on: the signed-in user, the server's settings,
 * its feature flags and the newest app version, and the deep link Branch hands over. The loads
 * block until the server answers (the screen runs them off the main thread).
 */
class SplashViewModel @Inject constructor(
    private val apiRepository: ApiRepository,
    private val preferencesHelper: PreferencesHelper
) : BaseViewModel() {

    private var referringParams: JSONObject? = null

    private var branchError: BranchError? = null

    fun saveReferringParamsJson(params: JSONObject?) {
        referringParams = params
    }

    fun saveBranchError(error: BranchError?) {
        branchError = error
    }

    fun referringParamsJson(): JSONObject? = referringParams

    /** Branch's failure to read the deep link, if it failed; then there is no link to route. */
    fun checkDeeplinkState(): BranchError? = branchError

    /** Refreshes the signed-in user; a sign-in the server no longer knows is forgotten. */
    fun loadInitialState() {
        if (preferencesHelper.getAuthToken() == null) return
        try {
            apiRepository.getUserInfo().blockingFirst().data.let { preferencesHelper.saveUser(it) }
        } catch (error: HttpApiError) {
            if (error.isUnauthorized) preferencesHelper.clearSession() else throw error
        }
    }

    fun loadSettings() {
        preferencesHelper.saveConfig(apiRepository.getConfig().blockingFirst().data)
    }

    fun loadFeatureFlags() {
        preferencesHelper.saveFeatureFlags(apiRepository.getFeatureFlags().blockingFirst().data)
    }

    fun fetchAppVersion(): AppVersion? = apiRepository.getAppVersion().blockingFirst().data

    fun isVaccinationDetailEnabled(): Boolean = preferencesHelper.getFeatureFlags()[VACCINATION_DETAIL_FLAG] == true

    fun markSplashShown() = preferencesHelper.setSplashShown()

    companion object {
        const val VACCINATION_DETAIL_FLAG = "vaccinationDetail"
    }
}
