/*
 * Lets the user change their password on a screen that closes itself once the change goes through.
 * Tapping submit checks the new and re-entered password fields locally and, only if they pass,
 * hands the current and new passwords to the shared view model. The view model's password-change
 * result is observed from the start. Each result records an analytics event, shows a success
 * notice and finishes the activity.
 */
package com.garmelin.singsys.dow.module.change_password

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.garmelin.singsys.dow.analytics.events.AnalyticsEvent
import com.garmelin.singsys.dow.base.BaseActivity
import com.garmelin.singsys.dow.base.BaseViewModel
import com.garmelin.singsys.dow.databinding.ChangePasswordBinding
import com.garmelin.singsys.dow.module.update_profile.UpdateProfileViewModel
import com.garmelin.singsys.dow.utils.extensions.DateFormatter2
import com.garmelin.singsys.dow.utils.dialog.DialogUtils
import com.garmelin.singsys.dow.utils.extensions.NotificationUtils
import com.rcPatient.R
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity<ChangePasswordBinding>() {


    // Created lazily through the factory on first use. The same instance is then bound to the
    // layout, returned to the base class and observed for results.
    val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory).get(UpdateProfileViewModel::class.java)
    }

    override fun getSetViewModel(): BaseViewModel {
        return viewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }

    override fun setDataBinding(): Boolean {
        binding.viewModel = viewModel
        return true
    }

    override fun initView() {
        setupSubmitButton()
        observePasswordChange()
        ib_back?.setOnClickListener {
            finish()
        }

        setScreenTitle(R.string.change_password)
    }




    private fun setupSubmitButton() {
        submitChangePassswordButton.setOnClickListener {
            if (isFormValid()) {
                viewModel.changePassword(
                    etCurrentPassword.text,
                    etNewPassword.text
                )
            }
        }
    }

    // The checks run in order and return at the first failure, so only one field shows an error at
    // a time. For example, if the new password passes the rule but the re-entry differs, only the
    // third check fails and the re-entry field is marked.
    private fun isFormValid(): Boolean {


        if (!DateFormatter2.isPasswordValid(etNewPassword.text)) {
            etNewPassword.setErrorState(getString(R.string.new_password_invalid))
            return false
        }

        if (!DateFormatter2.isPasswordValid(etReEnterPassword.text)) {
            etReEnterPassword.setErrorState(getString(R.string.reenter_password_invalid))
            return false
        }

        if (etNewPassword.text != etReEnterPassword.text) {
            etReEnterPassword.setErrorState(getString(R.string.newpass_reenterpass_invalid))
            return false
        }

        return true
    }

    override fun showErrorDialog(message: String) {
        DialogUtils.createErrorDialog(this, message) {
            // No extra dialog setup
        }.show()
    }

    private fun observePasswordChange() {
        // Runs for every value the result emits without reading the response, so tracking, the
        // notice and closing always happen together.
        viewModel.getPasswordChangeResult().observe(this, Observer { changePassswordResponse ->
            trackWithUserInfo(AnalyticsEvent.ACCOUNT_DETAILS_UPDATE_PASSWORD)
            NotificationUtils.showSuccess(this, getString(R.string.change_password_success))
            finish()
        })
    }

}
