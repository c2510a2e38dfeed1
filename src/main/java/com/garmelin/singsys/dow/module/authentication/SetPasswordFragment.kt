package com.garmelin.singsys.dow.module.authentication

import com.rcPatient.R

/**
 * The password of a new account (the profile step follows) or of a recovered one (it is set and
 * the user is signed in, then home). It takes at least 8 characters, typed twice.
 */
class SetPasswordFragment : AuthFragment() {

    override fun getLayoutId() = R.layout.fragment_set_password

    override fun initView() {
        onClick(R.id.btn_submit) {
            val password = text(R.id.edt_password)
            when {
                password.length < MIN_PASSWORD_LENGTH -> showError(getString(R.string.password_invalid_8))
                password != text(R.id.edt_retype_password) -> showError(getString(R.string.password_retypepass_invalid))
                viewModel.purpose == AuthViewModel.Purpose.SIGN_UP -> {
                    viewModel.keepPassword(password)
                    navigateTo(AuthRoute.COMPLETE_PROFILE)
                }
                else -> request({ viewModel.resetPassword(password) }) { navigateTo(AuthRoute.HOME) }
            }
        }
    }

    companion object {
        const val MIN_PASSWORD_LENGTH = 8
    }
}
