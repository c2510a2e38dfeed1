package com.garmelin.singsys.dow.module.secret_setting

import androidx.databinding.ObservableField
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.EnvironmentKey
import com.garmelin.singsys.dow.network.config.ServerConfig
import javax.inject.Inject

/**
 * Keeps the server environment chosen in the secret settings; the app's next request goes to the
 * chosen environment's address.
 */
class SecretSettingViewModel @Inject constructor(private val preferencesHelper: PreferencesHelper) : BaseViewModel() {

    /** The environment in use and its server's address, as the screen shows them. */
    val currentEnvironment = ObservableField(describeEnvironment())

    fun selectEnvironment(environment: EnvironmentKey) {
        preferencesHelper.setEnvironment(environment)
        currentEnvironment.set(describeEnvironment())
    }

    private fun describeEnvironment(): String =
        "${preferencesHelper.getEnvironment().key}\n${ServerConfig.instance.baseUrl()}"
}
