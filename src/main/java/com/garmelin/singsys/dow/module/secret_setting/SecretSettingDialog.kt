package com.garmelin.singsys.dow.module.secret_setting

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.garmelin.singsys.dow.common.helper.PreferencesHelper
import com.garmelin.singsys.dow.data.model.EnvironmentKey
import com.rcPatient.R

/**
 * The list of named environments, the one in use marked; picking one selects it and closes the
 * list. A custom environment is chosen by its name on the screen instead.
 */
class SecretSettingDialog(
    context: Context,
    preferencesHelper: PreferencesHelper,
    viewModel: SecretSettingViewModel
) : AlertDialog.Builder(context) {

    private val environments = EnvironmentKey.values().filter { it != EnvironmentKey.CUSTOM }

    init {
        setTitle(R.string.secret_setting_select_environment)
        setSingleChoiceItems(
            environments.map { it.key }.toTypedArray(),
            environments.indexOf(preferencesHelper.getEnvironment())
        ) { dialog, which ->
            viewModel.selectEnvironment(environments[which])
            dialog.dismiss()
        }
        setNegativeButton(android.R.string.cancel, null)
    }
}
