/*
 * Lets the user pick which backend environment the app uses. A predefined environment is chosen
 * through a dialog that shares preferencesHelper and this view model. A custom one is saved by
 * name in preferences before CUSTOM is selected.
 */
package com.garmelin.singsys.dow.module.secret_setting

import android.widget.EditText
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.EnvironmentKey
import com.garmelin.singsys.dow.databinding.ActivitySecretSettingBinding
import com.rcPatient.R

class SecretSettingActivity : BaseActivity<ActivitySecretSettingBinding>() {

    val secretViewModel: SecretSettingViewModel by lazy { ViewModelProvider(this, viewModelFactory).get(SecretSettingViewModel::class.java) }

    override fun getLayoutId(): Int = R.layout.activity_secret_setting

    override fun setDataBinding(): Boolean = true

    override fun getSetViewModel(): BaseViewModel = secretViewModel

    override fun initView() {
        super.initView()
        // The view model is bound here so the layout's expressions can read its state.
        binding.setViewModel(secretViewModel)
        findViewById<AppCompatButton>(R.id.btn_select_environment).setOnClickListener {
            SecretSettingDialog(this, preferencesHelper, secretViewModel).create().show()
        }

        findViewById<AppCompatButton>(R.id.btn_custom_environment).setOnClickListener {
            // An empty field is ignored with no feedback; a whitespace-only name such as " "
            // passes this check and is saved as typed.
            if(!findViewById<EditText>(R.id.tv_customized_env_name).text.isNullOrEmpty()){
                // The name is stored before CUSTOM is selected, so it is already in preferences
                // when the selection is made.
                preferencesHelper.setCustomEnvName(findViewById<EditText>(R.id.tv_customized_env_name).text.toString())
                secretViewModel.selectEnvironment(EnvironmentKey.CUSTOM)
            }
        }
    }
}
