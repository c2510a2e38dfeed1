package com.garmelin.singsys.dow.module.authentication

import android.widget.EditText
import com.rcPatient.R

/** Sends a code for a new password to the account's e-mail address or phone number. */
class ForgotPasswordFragment : AuthFragment() {

    override fun getLayoutId() = R.layout.fragment_forgot_password

    override fun initView() {
        arguments?.getString(EXTRA_USER_ID)?.let { requireView().findViewById<EditText>(R.id.edt_user_id).setText(it) }
        onClick(R.id.btn_continue) {
            val id = text(R.id.edt_user_id)
            if (id.isEmpty()) showError(getString(R.string.auth_error_empty_user_id))
            else request({ viewModel.requestPasswordOtp(id) }) { navigateTo(AuthRoute.VERIFY_OTP) }
        }
    }
}
