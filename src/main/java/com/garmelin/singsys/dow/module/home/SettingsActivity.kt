/*
 * Shows the settings screen and lets the user change the app language. The layout is data-bound to
 * a lazily created SettingsViewModel and to an anonymous click listener. Picking a language in the
 * dialog stores it through AppLocale, sets RESULT_OK and closes the activity.
 */
package com.garmelin.singsys.dow.module.home

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.data.model.LanguageCode
import com.garmelin.singsys.dow.databinding.ActivitySettingsBinding
import com.garmelin.singsys.dow.utils.AppLocale
import com.garmelin.singsys.dow.utils.DialogHelper
import com.rcPatient.R

class SettingsActivity : BaseActivity<ActivitySettingsBinding>() {

    /**
     * Created on first access and scoped to this activity, so getSetViewModel and the binding get
     * the same instance.
     */
    val settingsViewModel: SettingsViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[SettingsViewModel::class.java]
    }

    override fun getSetViewModel(): BaseViewModel? = settingsViewModel

    override fun initView() {
        super.initView()
        binding.viewModel = settingsViewModel
        binding.listener = object : SettingsClickListener {
            override fun onBackClick(view: View) {
                finish()
            }

            override fun onLanguageClick(view: View) {
                DialogHelper.createLanguageDialog(this@SettingsActivity, AppLocale.currentLanguage()) {
                    setOnLanguageSelected { language ->
                        saveLanguage(language)
                    }
                }
                    .show()
            }
        }
    }

    interface SettingsClickListener {
        fun onBackClick(view: View)
        fun onLanguageClick(view: View)
    }

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun setDataBinding(): Boolean = true

    private fun saveLanguage(code: LanguageCode) {
        AppLocale.setLanguage(this, code)
        // Leaving through onBackClick finishes without setting a result, so a caller sees
        // RESULT_OK only when a language was saved.
        setResult(Activity.RESULT_OK)
        finish()
    }
}
