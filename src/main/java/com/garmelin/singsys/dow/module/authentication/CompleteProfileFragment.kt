package com.garmelin.singsys.dow.module.authentication

import com.rcPatient.R

/** The new account's name; the account is created and signed in, then home. */
class CompleteProfileFragment : AuthFragment() {

    override fun getLayoutId() = R.layout.fragment_complete_profile

    override fun initView() {
        onClick(R.id.btn_submit) {
            val name = text(R.id.edt_name)
            if (name.isEmpty()) showError(getString(R.string.auth_error_empty_name))
            else request({ viewModel.completeProfile(name) }) { navigateTo(AuthRoute.HOME) }
        }
    }
}
